/*
 * Loads page data. A Context, a query, a city, client version and platform, a section, offset and
 * limit, and a gid are all stored at construction. doWebRequest then passes all nine to
 * UserAgent.getPage in a single call, and the result is a PageResponse.
 */
package com.selrilio.lib.network.tasks;

import android.content.Context;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.home.PageResponse;

import java.io.IOException;

class PageApiTask extends BaseWebTask<PageResponse> {
    public static final String NAME = "Pageapitask";
    private String mQuery;
    private Context mContext;
    private String mCity;
    private String mClientVersion;
    private String mClientPlatform;
    private String mSection;
    private String mOffset;
    /**
     * Offset and limit are held as strings, as is every other argument, so no arithmetic or bounds
     * checking happens in this class.
     */
    private String mLimit;
    private String mGid;

    public PageApiTask(Context context, String query, String city, String clientVersion, String clientPlatform
            , String section, String offset, String limit, String gid, BaseWebTask.Callbacks<PageResponse> listener) {
        super(listener);
        this.mCity = city;
        this.mClientVersion = clientVersion;
        this.mClientPlatform = clientPlatform;
        this.mQuery = query;
        this.mContext = context;
        this.mSection = section;
        this.mOffset = offset;
        this.mLimit = limit;
        this.mGid = gid;
    }

    @Override
    protected PageResponse doWebRequest(UserAgent ua) throws IOException {
        // All nine values are strings except the Context, so the compiler cannot catch a swapped
        // argument. Check the position of each one against getPage's parameters before editing.
        return ua.getPage(mContext, mQuery, mCity, mClientPlatform, mClientVersion, mSection, mOffset, mLimit, mGid);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
