/*
 * Shows a transaction filter screen with four tappable option rows (two with rupee icons, two with
 * calendar icons), two date fields and an apply button. initializeControls binds every view,
 * selects option 1 by default and wires the click listeners. Each row's click routes through
 * setImage, which keeps exactly one row tagged "ON" with a pink icon while the others stay "Off"
 * and grey, so the view tags hold the current choice. Tapping either date field opens the nested
 * DatePickerFragment dialog, and the apply button closes the host activity.
 */
package com.selrilio.pay.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrilio.pay.R;

import java.util.Calendar;

public class TransactionFilterFragment extends Fragment {

	/**
	 * The four option rows; each row's view tag is "ON" when it is the selected option and "Off"
	 * otherwise, and after setup only setImage writes these tags.
	 */
	LinearLayout amount_hl, amount_lh, date_RL , Date_RF;
	ImageView ivRupeehl, ivRupeelh, ivdateRF, ivdateRL;
	EditText etendDate, etstartDate;
	Button ApplyFilter;

	/**
	 * Stays null when the host activity does not implement MerchantLoginListner, so any call
	 * through it must check for null first.
	 */
	private MerchantLoginListner listener;

	public static TransactionFilterFragment getInstance() {
		TransactionFilterFragment objTransactionFilterFragment = new TransactionFilterFragment();
		return objTransactionFilterFragment;
	}

	public TransactionFilterFragment() {
		// Required empty public constructor
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException when the host does not implement the interface;
		// catching it lets the fragment attach to any activity.
		try {
			listener = (MerchantLoginListner) activity;
		} catch (ClassCastException e) {
			// The host activity is not required to implement the listener
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                        Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(
				R.layout.fragment_transaction_filter, container, false);
		initializeControls(rootView);
		return rootView;
	}

	/**
	 * Every findViewById result is used without a null check, so the layout must contain all of
	 * these ids or the first setTag or setOnClickListener call throws.
	 */
	public void initializeControls(View rootView) {
		amount_hl = (LinearLayout) rootView.findViewById(R.id.amount_hl);
		amount_lh = (LinearLayout) rootView.findViewById(R.id.amount_lh);
		date_RL = (LinearLayout) rootView.findViewById(R.id.date_RL);
		Date_RF = (LinearLayout) rootView.findViewById(R.id.Date_RF);
		ivRupeehl = (ImageView) rootView.findViewById(R.id.ivRupeehl);
		ivRupeelh = (ImageView) rootView.findViewById(R.id.ivRupeelh);
		ivdateRF = (ImageView) rootView.findViewById(R.id.ivdateRF);
		ivdateRL = (ImageView) rootView.findViewById(R.id.ivdateRL);
		etendDate = (EditText) rootView.findViewById(R.id.etendDate);
		etstartDate = (EditText) rootView.findViewById(R.id.etstartDate);
		ApplyFilter = (Button) rootView.findViewById(R.id.ApplyFilter);

		amount_hl.setTag("Off");
		amount_lh.setTag("Off");
		date_RL.setTag("Off");
		Date_RF.setTag("Off");

		// Makes amount_lh the default selection; this overwrites the "Off" tag just given to that
		// row.
		setImage(1);
		// Both date fields open the same dialog, shown under the fragment tag "datePicker", and it
		// starts on today's date.
		etstartDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerFragment date = new DatePickerFragment();
				date.show(getFragmentManager(),"datePicker");
			}
		});


		etendDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerFragment date = new DatePickerFragment();
				date.show(getFragmentManager(),"datePicker");
			}
		});

		ApplyFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closing the activity ends the screen; the chosen option is left only in the row
				// tags.
				getActivity().finish();

			}
		});
		amount_lh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				setImage(1);

			}
		});
		amount_hl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				setImage(2);

			}
		});
		Date_RF.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				setImage(3);

			}
		});
		date_RL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				setImage(4);

			}
		});

	}

	/**
	 * Resets all four icons to grey and all four tags to "Off" before marking one, so at most one
	 * row is ever "ON". For example, setImage(3) leaves only Date_RF tagged "ON" with ivdateRF
	 * pink. Any value outside 1 to 4 leaves every row off.
	 */
	public void setImage(int selected) {
		ivdateRL.setBackgroundResource(R.drawable.calendar_grey);
		ivdateRF.setBackgroundResource(R.drawable.calendar_grey);
		ivRupeelh.setBackgroundResource(R.drawable.rupee_grey);
		ivRupeehl.setBackgroundResource(R.drawable.rupee_grey);
		amount_hl.setTag("Off");
		amount_lh.setTag("Off");
		date_RL.setTag("Off");
		Date_RF.setTag("Off");

		if (selected == 1) {
			amount_lh.setTag("ON");
			ivRupeelh.setBackgroundResource(R.drawable.rupee_pink);
		} else if (selected == 2) {
			amount_hl.setTag("ON");
			ivRupeehl.setBackgroundResource(R.drawable.rupee_pink);
		} else if (selected == 3) {
			Date_RF.setTag("ON");

			ivdateRF.setBackgroundResource(R.drawable.calendar_pink);
		} else if (selected == 4) {
			date_RL.setTag("ON");

			ivdateRL.setBackgroundResource(R.drawable.calendar_pink);
		}
	}

	/**
	 * Merchant login callbacks.
	 */
	public interface MerchantLoginListner {
		public void LogIN();
		public void RegisterASMerchant();

	}

	/**
	 * Declared as a static nested class so the framework can recreate the dialog without a
	 * reference to the outer fragment.
	 */
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		boolean start;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so the value
			// is passed on unchanged. For example, March is read as 2 and shown as March.
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);


			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
		}

	}

}
