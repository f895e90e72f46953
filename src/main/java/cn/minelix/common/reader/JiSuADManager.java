/*
 * Sets up the JiSu SDK for one user and opens its motivation-to-read page from the game's
 * activity.
 */
package cn.minelix.common.reader;

import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuSdk;

import org.cocos2dx.javascript.AppActivity;

/**
 * The app's way into the JiSu SDK's reading ad.
 */
public class JiSuADManager {

    /**
     * Makes the app (appId, the SDK's cid) and the user the SDK's config, then opens the
     * motivation-to-read page for them.
     */
    public static void showJiSuReadSDK(String userId, String appId) {
        JiSuAdConfig config = new JiSuAdConfig.Builder().setCid(appId).setUserId(userId).build();
        // Runs on every call and replaces the SDK's global config, setting its listener to null.
        // It must come before the open, because the page address is built from that global config.
        JiSuSdk.init(AppActivity.app, config, null);
        JiSuSdk.getAdManager().createAdPerform(AppActivity.app).openMotivationToReadAd(AppActivity.app, config);
    }
}
