/*
 * Shows cash log entries as card rows with the user, rupee amount, comment and a formatted date
 * and time, reusing rows through a ViewHolder in the view tag. A usable time string is split at
 * spaces. Its first part goes through getDate, which rewrites a yyyy-MM-dd date as month name, day
 * and year. Its second part goes through CalendarUtils.getTime.
 */
package com.selrilio.pay.adapter;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrilio.pay.DataObjects.LogCashModal;
import com.selrilio.pay.R;
import com.selrilio.pay.Utills.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LogCashTransactionAdapter extends BaseAdapter {

	private Context mCtx;
	private ActionBarActivity mActivity;
	private ArrayList<LogCashModal> list;
	private LayoutInflater mInflator;
	private ViewHolder holder;

	public LogCashTransactionAdapter(Context ctx,
			ArrayList<LogCashModal> logcashList, ActionBarActivity activity) {

		this.list = logcashList;
		this.mCtx = ctx;
		mInflator = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mActivity = activity;		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {

			view = mInflator.inflate(R.layout.log_cash_transactions_cardview,
					null);

			holder = new ViewHolder();
			holder.transaction_description = (TextView) view
					.findViewById(R.id.log_cash_transaction_description);
			holder.transaction_amount = (TextView) view
					.findViewById(R.id.log_cash_transaction_amount);
			holder.transaction_datetime = (TextView) view
					.findViewById(R.id.log_cash_transaction_datetime);
			holder.transaction_comment = (TextView) view
					.findViewById(R.id.log_cash_transaction_comment);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		final LogCashModal logInfo = list.get(position);
		
		Log.d("Time", ""+logInfo.getTime());
		holder.transaction_description.setText(logInfo.getUser());
		// A time that is null, empty or the literal text "null" is treated as missing and leaves
		// the label blank.
		if ((logInfo.getTime() != null && !logInfo.getTime().equals("null") && !logInfo.getTime().equals(""))) {
			String convertedDate=logInfo.getTime();
			Log.d("Time", "new " + convertedDate);
			// Index 0 must be the yyyy-MM-dd date for getDate; index 1 is the text between the
			// first and second spaces.
			String[] dateTime=convertedDate.split(" ");
			holder.transaction_datetime.setText(getDate(dateTime[0])+" "+CalendarUtils.getTime(dateTime[1]));
		} else {
			holder.transaction_datetime.setText("");
		}

		// Unlike the time check, "null" is matched here ignoring case, and an empty comment is
		// simply set as empty text.
		if ((logInfo.getComment() != null && !logInfo.getComment().equalsIgnoreCase("null"))) {
			holder.transaction_comment.setText(logInfo.getComment());
		} else {
			holder.transaction_comment.setText("");
		}
		
		holder.transaction_amount.setText("\u20B9 "+logInfo.getAmount());
		return view;
	}
	 /**
	  * 
	  * @param date date in yyyy-MM-dd form
	  * @return  the date as "MMM dd, yyyy", or the input unchanged if it cannot be parsed
	  */
	public static String getDate(String date) {
        // Both formats use the default locale and time zone, so the month abbreviation in the
        // output follows the device's language.
        String _24HourTime = date;
        try{
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("MMM dd, yyyy");
            // parse reads from the start and ignores trailing text, and it is lenient by default,
            // so out-of-range fields roll over instead of failing. Only input that does not begin
            // with a yyyy-MM-dd shape reaches the catch.
            Date _24HourDt = _24HourSDF.parse(_24HourTime);
            date= _12HourSDF.format(_24HourDt);
            return date;
        } catch(Exception e){
            e.printStackTrace();
        }
		return date;
}

	public static class ViewHolder {
		public TextView transaction_description;
		public TextView transaction_amount;
		public TextView transaction_datetime;
		public TextView transaction_comment;
	}

}
