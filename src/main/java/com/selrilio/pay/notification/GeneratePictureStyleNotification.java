/*
 * Downloads the image at imageUrl on a background thread, then on the main thread posts a
 * big-picture notification with the given title and message. A tap opens passingIntent above the
 * parent stack of AskUserDeshboardActivity. code is both the pending intent's request code and the
 * notification id, so a later notification with the same code replaces this one. As with any
 * AsyncTask, each instance can be executed once.
 */
package com.selrilio.pay.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.selrilio.pay.AskUserDeshboardActivity;
import com.selrilio.pay.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GeneratePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

    private Context mContext;
    private String title, message, imageUrl;
    private Intent passingIntent = null;
    /**
     * Shared as request code and notification id: posting twice with code 7 updates one
     * notification rather than adding a second.
     */
    private int code = 0;

    public GeneratePictureStyleNotification(Context context, String title, String message, String imageUrl, Intent intent, int code) {
        super();
        this.mContext = context;
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
        this.passingIntent = intent;
        this.code = code;
    }


    /**
     * Uses the imageUrl field, not params. Returns null when the URL is malformed or reading
     * fails, and onPostExecute still posts the notification.
     */
    @Override
    protected Bitmap doInBackground(String... params) {

        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(this.imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            in = connection.getInputStream();
            // decodeStream also returns null when the bytes are not a decodable image.
            Bitmap myBitmap = BitmapFactory.decodeStream(in);
            return myBitmap;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream and connection on success and failure alike.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);

        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(title);
        notiStyle.setSummaryText(message);
        notiStyle.bigPicture(result);


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        // Adds the parent chain declared for AskUserDeshboardActivity, so Back from the opened
        // screen walks through those parents.
        stackBuilder.addParentStack(AskUserDeshboardActivity.class);
        stackBuilder.addNextIntent(passingIntent);
        // FLAG_UPDATE_CURRENT makes an existing pending intent with the same request code take
        // this intent's extras.
        PendingIntent resultPendingIntent =
            stackBuilder.getPendingIntent(
            code,
            PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationManager mNotifyManager =
            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);


        // Auto-cancel removes the notification once it is tapped.
        Notification myNotification = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(notiStyle)
                .build();
        mNotifyManager.notify(code, myNotification);


    }
}
