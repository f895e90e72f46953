/*
 * Builds ad page addresses from the global config's ad server. The short overload fills in the
 * app's cid and user and then calls the long one, which appends the four query parameters.
 */
package com.altavio.advertising.request;

import android.net.Uri;
import android.text.TextUtils;

import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuSdk;

/**
 * The address of an ad page: the ad service's address from the global config, with the cid, the
 * position id, the ad type and the user as query parameters.
 */
public final class AdUrlBuilder {

    /**
     * The cid is the app's; a null userId is the app's user, both from the global config.
     */
    public static String build(String pid, String adType, String userId) {
        JiSuAdConfig config = JiSuSdk.getConfig();
        // For example, build("p1", "banner", null) uses the config's cid and user id.
        return build(config.getCid(), pid, adType, userId != null ? userId : config.getUserId());
    }

    /**
     * Returns "" when no ad service address is set, which the WebView reports as an empty URL.
     */
    public static String build(String cid, String pid, String adType, String userId) {
        String server = JiSuSdk.getConfig().getAdServer();
        if (TextUtils.isEmpty(server)) {
            return "";
        }
        return Uri.parse(server).buildUpon()
                .appendQueryParameter("cid", value(cid))
                .appendQueryParameter("pid", value(pid))
                .appendQueryParameter("adType", value(adType))
                .appendQueryParameter("userId", value(userId))
                .build().toString();
    }

    /**
     * null becomes "", so all four parameters always appear, possibly empty.
     */
    private static String value(String s) {
        return s == null ? "" : s;
    }
}
