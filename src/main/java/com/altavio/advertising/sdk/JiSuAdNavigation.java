/*
 * Turns ad coordinates or a ready URL into an intent for JiSuBrowserActivity, tagged TYPE_AD,
 * TYPE_URL or TYPE_READ. Ad and reading pages get their address from AdUrlBuilder, so JiSuSdk.init
 * must have set the ad server first.
 */
package com.altavio.advertising.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.altavio.advertising.activity.JiSuBrowserActivity;
import com.altavio.advertising.request.AdUrlBuilder;

/**
 * Opens the SDK's pages (an ad's detail, a URL, the motivation-to-read page) in JiSuBrowserActivity.
 */
public final class JiSuAdNavigation {

    /**
     * The adType sent for the reading page.
     */
    public static final String MOTIVATION_TO_READ = "motivationToRead";

    /**
     * The detail page of the ad that cid, pid and adType name.
     */
    public static void openCidAdDetail(Context context, String cid, String pid, String adType) {
        String url = AdUrlBuilder.build(cid, pid, adType, JiSuSdk.getConfig().getUserId());
        open(context, url, JiSuBrowserActivity.TYPE_AD);
    }

    /**
     * A page that an ad links to, loaded as it is.
     */
    public static void openUrlAdDetail(Context context, String url, String cid, String pid) {
        open(context, url, JiSuBrowserActivity.TYPE_URL);
    }

    public static void openMotivationToReadAdvertisin(Context context) {
        // Uses the global config for the cid, pid and user.
        openMotivationToReadAdvertisin(context, JiSuSdk.getConfig());
    }

    /**
     * The motivation-to-read page for config's user; a null cid is the app's.
     */
    public static void openMotivationToReadAdvertisin(Context context, JiSuAdConfig config) {
        // A null config means the global one.
        if (config == null) {
            config = JiSuSdk.getConfig();
        }
        // For example, a config built with only a user id uses the app's cid with that user.
        String cid = config.getCid() != null ? config.getCid() : JiSuSdk.getConfig().getCid();
        String url = AdUrlBuilder.build(cid, config.getPid(), MOTIVATION_TO_READ, config.getUserId());
        open(context, url, JiSuBrowserActivity.TYPE_READ);
    }

    private static void open(Context context, String url, int type) {
        Intent intent = new Intent(context, JiSuBrowserActivity.class);
        intent.putExtra(JiSuBrowserActivity.EXTRA_URL, url);
        intent.putExtra(JiSuBrowserActivity.EXTRA_TYPE, type);
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK. An activity keeps the new page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
