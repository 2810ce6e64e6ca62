/*
 * Gives the network layer three static helpers: a connectivity check, conversion of an object to
 * JSON text, and an HMAC signature over such text. The last two go together, because a signature
 * matches only the exact UTF-8 bytes it was computed over.
 */
package com.selrilio.lib.network.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class NetworkUtils {

    private static final String CLIENT_NAME = "pay-android";

    public static boolean isNetworkConnectionAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or a network that is not yet connected
        // all give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Same mapper settings as Retrofit's JacksonConverterFactory.create(), so the string is the body sent.
    public static String objectToJsonString(Object object) throws IOException {
        return new ObjectMapper().writeValueAsString(object);
    }

    // HMAC-SHA256 of the request body, keyed with the client id, Base64-encoded.
    public static String getHmacHeader(String body) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key is read from ApiConstants.CLIENT_ID_UNIFIED on each call, so changing that
            // field changes every later signature.
            mac.init(new SecretKeySpec(ApiConstants.CLIENT_ID_UNIFIED.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto failures are wrapped so that callers handle a single IOException
            // type.
            throw new IOException(e);
        }
    }

    public static String getClientName() {
        return CLIENT_NAME;
    }
}
