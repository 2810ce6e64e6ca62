package com.selrilio.pay.Utills;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarUtils {

    /** Turns a 24-hour "HH:mm[:ss]" time into a 12-hour "hh:mm a" one; returns the input if it can't be read. */
    public static String getTime(String time) {
        try {
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
            Date _24HourDt = _24HourSDF.parse(time);
            time = _12HourSDF.format(_24HourDt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}
