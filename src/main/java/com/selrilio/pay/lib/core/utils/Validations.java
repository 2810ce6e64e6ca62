/*
 * Checks ten-digit mobile numbers against a pattern and colours and underlines the tail of label
 * text. The span helpers count from the end of the text, so each needs text at least as long as
 * the styled tail.
 */
package com.selrilio.pay.lib.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selrilio.pay.lib.core.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validations {
    /**
     * Validate Mobile Number
     */
    public static String REGEX_Mobile_No = "^[789]\\d{9}$";

    /**
     * simple validation for phone number
     */

    public static boolean validateMobileNo(String MobileNo) {
        boolean valid = false;
        // The argument must not be null. Other lengths are rejected before the pattern is
        // compiled, which happens on every call.
        if (!MobileNo.equalsIgnoreCase("") && MobileNo.length() == 10)
            try {
                Pattern patt = Pattern.compile(REGEX_Mobile_No);
                Matcher matcher = patt.matcher(MobileNo);
                valid = matcher.matches();
            } catch (RuntimeException re) {
                valid = false;
            }
        return valid;
    }

    public static void setTextforTNC(CheckBox view, String text, Context context) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.red_primary));
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        // Styles the last 20 characters: a 30-character text gets both spans over 10..30, and text
        // shorter than 20 gives a negative start, so setSpan throws.
        sb.setSpan(fcs, sb.length() - 20, (sb.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        UnderlineSpan underline = new UnderlineSpan();
        sb.setSpan(underline, sb.length() - 20, (sb.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(sb);
    }

    public static void setTextforTNC1(TextView view, String text, Context context) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.red_primary));
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        // Colours the whole text but underlines only the last 20 characters, so text shorter than
        // 20 makes the underline setSpan throw.
        sb.setSpan(fcs, 0, (sb.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        UnderlineSpan underline = new UnderlineSpan();
        sb.setSpan(underline, sb.length() - 20, (sb.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(sb);
    }

    public static void setSpenText(TextView view, Context context, String text, int color, int SPANSIZE) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(color);
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        // Takes the tail length as a parameter: SPANSIZE 5 on a 12-character text styles 7..12,
        // and a SPANSIZE longer than the text throws.
        sb.setSpan(fcs, sb.length() - SPANSIZE, (sb.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        UnderlineSpan underline = new UnderlineSpan();
        sb.setSpan(underline, sb.length() - SPANSIZE, (sb.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(sb);
    }

}
