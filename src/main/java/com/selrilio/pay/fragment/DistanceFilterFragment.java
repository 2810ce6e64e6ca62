/*
 * Shows only the distance section of the shared filter layout, hiding rating and category, and
 * lets the user set a search radius in km with a SeekBar or plus and minus buttons. The static
 * SeekProgress holds the current radius: the buttons change it and move the bar, and the bar's
 * listener writes it back and refreshes the label. Apply copies it into FilterModel and notifies
 * the parent fragment.
 */
package com.selrilio.pay.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrilio.pay.DataObjects.FilterModel;
import com.selrilio.pay.R;

public class DistanceFilterFragment extends Fragment {

    private View content_View;
    private LinearLayout distanceLayout, ratingLayout, Categorylayout;
    private TextView distanceTextView, radiusPlus, radiusMinus;
    private SeekBar distanceseekBar;
    private Button filterApplyButton;
    private static String pageTitle = "";
    /**
     * Static, so all instances share the radius and it is kept when the fragment is recreated in
     * the same process; it starts at 50.
     */
    private static int SeekProgress = 50;

    public DistanceFilterFragment() {


    }

    @SuppressLint("ValidFragment")
    public DistanceFilterFragment(String val) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        content_View = inflater.inflate(R.layout.filter_fragment, container, false);
        distanceLayout = (LinearLayout) content_View.findViewById(R.id.distancefilterLayout);
        ratingLayout = (LinearLayout) content_View.findViewById(R.id.ratingfilterLayout);
        Categorylayout = (LinearLayout) content_View.findViewById(R.id.categoryfilterLayout);
        distanceTextView = (TextView) content_View.findViewById(R.id.DistancetextViewProgressID);
        distanceseekBar = (SeekBar) content_View.findViewById(R.id.DistanceseekBarID);
        radiusPlus = (TextView) content_View.findViewById(R.id.radiusplus);
        radiusMinus = (TextView) content_View.findViewById(R.id.radiusminus);
        filterApplyButton = (Button) content_View.findViewById(R.id.FilterApplyButton);
        distanceLayout.setVisibility(View.VISIBLE);
        ratingLayout.setVisibility(View.GONE);
        Categorylayout.setVisibility(View.GONE);
        // The change listener is attached only further down, so the label for the initial value is
        // set directly here.
        distanceseekBar.setProgress(SeekProgress);
        distanceTextView.setText("Radius " + SeekProgress + " km");


        filterApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The radius travels through FilterModel, and the Intent given to the parent is
                // empty; the parent sees request code 8 with result 1. The fragment must be nested
                // in a parent fragment, because getParentFragment() supplies the receiver.
                FilterModel.setRadius(SeekProgress);
                getParentFragment().onActivityResult(8, 1, intent);
            }
        });

        radiusPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons keep the value within 0 to 100: at 100 plus does nothing, and from
                // 50 minus gives 49. The bar's onProgressChanged then updates the label, so these
                // handlers do not set it.
                if (SeekProgress < 100) {
                    SeekProgress = SeekProgress + 1;
                    distanceseekBar.setProgress(SeekProgress);
                }
            }
        });


        radiusMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SeekProgress > 0) {
                    SeekProgress = SeekProgress - 1;
                    distanceseekBar.setProgress(SeekProgress);
                }
            }
        });

        distanceseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SeekProgress = progress;
                distanceTextView.setText("Radius " + SeekProgress + " km");
            }
        });
        return content_View;
    }
}
