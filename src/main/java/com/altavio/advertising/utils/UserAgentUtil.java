/*
 * Builds the text added to a WebView user agent from the SDK's version and the app's package name.
 */
package com.altavio.advertising.utils;

import android.content.Context;

import com.altavio.advertising.sdk.JiSuSdk;

public final class UserAgentUtil {

    /**
     * Appended to the WebView's user agent, so the ad service can tell the SDK, its version and
     * the app.
     */
    public static String getUserAgent(Context context) {
        // The leading space keeps it apart from the agent text it follows.
        return " JiSuSdk/" + JiSuSdk.getAdManager().getSdkVersion() + " (" + context.getPackageName() + ")";
    }
}
