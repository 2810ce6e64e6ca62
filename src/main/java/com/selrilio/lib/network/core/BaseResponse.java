package com.selrilio.lib.network.core;

import android.os.Parcelable;

/**
 * Common base class for all responses from the API.
 *
 */
public abstract class BaseResponse implements Parcelable {
}
