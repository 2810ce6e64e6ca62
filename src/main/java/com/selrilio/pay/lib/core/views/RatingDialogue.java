/*
 * Shows a rating dialog and reports the result to a backend through Requestor.rateApp. The star
 * listener splits on the rating: below four it reveals a feedback box and a Submit button, while
 * four or more posts the rating at once, shows a redirect message and opens the store listing
 * after a second. The static fields carry state between createAndShowDialog, the listeners and
 * sendRatingToBackend, so only one dialog's state is held at a time and a later call overwrites
 * the earlier one's.
 */
package com.selrilio.pay.lib.core.views;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.model.recharge.ReviewRequest;
import com.selrilio.lib.network.model.recharge.UserDetailsDo;
import com.selrilio.lib.network.tasks.Requestor;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.lib.core.R;

public class RatingDialogue {
    /**
     * Most recently created dialog; both the delayed redirect and the button dismiss whatever
     * dialog this points to when they run.
     */
    static AlertDialog d;
    private static Handler mHandler;
    /**
     * Last star value picked, read by sendRatingToBackend; it is not reset between dialogs, so it
     * keeps its value until the next rating change.
     */
    static float mRating = 0;

    public static void createAndShowDialog(final Context mContext) {

        // A fresh Handler per call, bound to the calling thread's looper, so the delayed redirect
        // runs on that thread.
        mHandler = new Handler();
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.rating_layout, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 16, 16, 16);
        view.setLayoutParams(params);
        final TextView displaytext = (TextView) view.findViewById(R.id.ratingText);
        final TextView rateusonPlay = (TextView) view.findViewById(R.id.rateusongoogleplay);

        final TextView headingRating = (TextView) view.findViewById(R.id.headingRating);
        final EditText ratingEditText = (EditText) view.findViewById(R.id.ratingEditText);

        final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
        final TextView ratingButton1 = (TextView) view.findViewById(R.id.ratingButton1);
        final TextView ratingButton2 = (TextView) view.findViewById(R.id.ratingButton2);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.ratingPregress);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Stored before branching so either path sends this value, e.g. 3.5 goes to the
                // feedback branch and 4.0 to the redirect branch.
                mRating = rating;
                if (rating < 4) {
                    ratingEditText.setVisibility(View.VISIBLE);
                    displaytext.setVisibility(View.VISIBLE);
                    displaytext.setText("Tell us how we can serve you better");
                    rateusonPlay.setVisibility(View.GONE);
                    ratingButton2.setVisibility(View.VISIBLE);
                    ratingButton1.setVisibility(View.GONE);
                    ratingButton2.setText("Submit");
                    ratingButton2.setPaintFlags(ratingButton2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    // Four stars or more: hide the inputs, show a progress bar and send the rating
                    // immediately with a single-space description, since no feedback text is
                    // collected on this path.
                    headingRating.setText("Awesome!");
                    headingRating.setTextColor(mContext.getResources().getColor(R.color.rating_header));
                    ratingEditText.setVisibility(View.GONE);
                    rateusonPlay.setVisibility(View.VISIBLE);
                    displaytext.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    ratingBar.setVisibility(View.GONE);
                    ratingButton1.setVisibility(View.GONE);
                    ratingButton2.setVisibility(View.GONE);
                    displaytext.setText("Redirecting");
                    sendRatingToBackend(" ", mContext);
                    // After 1000 ms, open the store listing via a market URI; if no activity
                    // handles it the exception is dropped, and the dialog is dismissed either way.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null) {
                                try {
                                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selrilio.pay")));
                                } catch (ActivityNotFoundException e) {
                                }
                            }
                            d.dismiss();
                        }
                    }, 1000L);

                }
            }
        });

        ratingButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the low-rating branch sets the label to Submit, so the typed feedback is
                // sent only then; any other label just closes the dialog.
                if (ratingButton2.getText().toString().equalsIgnoreCase("Submit")) {
                    sendRatingToBackend(ratingEditText.getText().toString(), mContext);
                }
                d.dismiss();
            }
        });
        builder.setView(view);
        if (mContext != null) {
            d = builder.create();
            d.show();
        }

    }

    /**
     * Builds a user review from the feedback text, the app version, the saved login phone, first
     * name and email, and the current mRating, then posts it; the callbacks are empty, so success
     * and failure are both ignored.
     */
    private static void sendRatingToBackend(String ratingData, Context context) {
        ReviewRequest reviewRequest = new ReviewRequest();
        reviewRequest.setDescription(ratingData);
        reviewRequest.setObjectType("askmepayandroidapp");
        reviewRequest.setTitle(" ");

        try {
            // The app's versionName serves as the object id; if the package lookup fails the id is
            // left unset and the request still goes out.
            reviewRequest.setObjectId(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e1) {
        }

        UserDetailsDo userDetailsDo = new UserDetailsDo();
        userDetailsDo.setMobilePhone(PreferenceManager.getAppParam(context, PreferenceManager.SAVED_LOGIN_PHONE_NUMBER));
        userDetailsDo.setName(PreferenceManager.getAppParam(context, PreferenceManager.USER_FIRST_NAME));
        userDetailsDo.setEmailAddress(PreferenceManager.getAppParam(context, PreferenceManager.USER_EMAIL));
        reviewRequest.setUserDetailsDo(userDetailsDo);
        reviewRequest.setReviewType("user");
        reviewRequest.setRating(mRating);

        Requestor.rateApp(reviewRequest, new BaseWebTask.Callbacks<ReviewRequest>() {
            @Override
            public void onBeforeTask(String taskName) {

            }

            @Override
            public void onTaskSuccess(ReviewRequest data, String taskName, String message) {

            }

            @Override
            public void onTaskFailed(Exception exception, String taskName, String message) {

            }
        });
    }
}
