/*
 * Public task that requests a gid. A Context and latitude and longitude strings are stored at
 * construction and handed to UserAgent.getGid, which returns a DefaultGidResponse.
 */
package com.selrilio.lib.network.tasks;

import android.content.Context;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.gid.DefaultGidResponse;

import java.io.IOException;

public class GidApiTask extends BaseWebTask<DefaultGidResponse> {
    public static final String NAME = "gidapitask";
    private Context mContext;
    private String lat;
    /**
     * Coordinates are kept as strings, so no numeric parsing or range checking happens in this
     * class.
     */
    private String lng;

    public GidApiTask(Context context, String lat, String lng, BaseWebTask.Callbacks<DefaultGidResponse> listener) {
        super(listener);
        this.mContext = context;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    protected DefaultGidResponse doWebRequest(UserAgent ua) throws IOException {
        // The order is Context, latitude, longitude. Because lat and lng are both strings, a swap
        // would not be caught at compile time.
        return ua.getGid(mContext, lat, lng);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
