/*
 * Shows only the rating section of the shared filter layout, hiding distance and category. The
 * rating bar keeps the latest value in MerchantRating and echoes it in a label. The apply button
 * stores that value in the static FilterModel and passes request code 8 and result code 1 straight
 * to the parent fragment's onActivityResult, so this fragment must be nested inside another
 * fragment.
 */
package com.selrilio.pay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selrilio.pay.DataObjects.FilterModel;
import com.selrilio.pay.R;

public class RatingFilterFragment extends Fragment {

	private View content_View;
	private LinearLayout distanceLayout;
	private LinearLayout ratingLayout;
	private LinearLayout Categorylayout;
	private RatingBar ratingbar;
	private TextView ratingTextView;
	private Button filterApplyButton;
	/**
	 * Starts at 0, so applying without touching the bar stores a rating of 0.
	 */
	private float MerchantRating = 0;

	public RatingFilterFragment()
	{

	}

	public RatingFilterFragment(String String_Name)
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		content_View = inflater.inflate(R.layout.filter_fragment, container, false);
		distanceLayout = (LinearLayout) content_View.findViewById(R.id.distancefilterLayout);
		ratingLayout = (LinearLayout) content_View.findViewById(R.id.ratingfilterLayout);
		Categorylayout = (LinearLayout) content_View.findViewById(R.id.categoryfilterLayout);
		ratingTextView = (TextView) content_View.findViewById(R.id.RatingtextView);
		ratingbar = (RatingBar) content_View.findViewById(R.id.ratingBar);
		filterApplyButton = (Button) content_View.findViewById(R.id.FilterApplyButton);
		distanceLayout.setVisibility(View.GONE);
		ratingLayout.setVisibility(View.VISIBLE);
		Categorylayout.setVisibility(View.GONE);
		filterApplyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				FilterModel.setRating(MerchantRating);
				// Calls the parent's handler directly; the intent carries no extras, so the value
				// travels only through FilterModel.
				getParentFragment().onActivityResult(8, 1, intent);

			}
		});

		ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Receives both user touches and programmatic changes, since fromUser is not
				// checked.
				MerchantRating = rating;
				ratingTextView.setText("Rating " + rating);
			}
		});
		return content_View;
	}
}
