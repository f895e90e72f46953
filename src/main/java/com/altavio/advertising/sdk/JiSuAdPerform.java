/*
 * Lists the SDK's ad entry points. Banner, video and interstitial ads return a handle and report
 * through their listener, while detail and reading pages just open. Each listener's four events
 * follow one ad from show to close.
 */
package com.altavio.advertising.sdk;

import android.content.Context;
import android.view.View;

/**
 * Opens the SDK's ads and pages.
 */
public interface JiSuAdPerform {

    /**
     * Both banner forms share BannerAdListener and the JiSuBannerAd handle.
     */
    JiSuBannerAd openLargerImageNoBorderAd(Context context, JiSuAdConfig config, BannerAdListener listener);

    JiSuBannerAd openLeftImageRightTextAd(Context context, JiSuAdConfig config, BannerAdListener listener);

    JiSuVideoAd openVideoAd(Context context, JiSuAdConfig config, VideoAdListener listener);

    void openAdDetail(Context context, JiSuAdConfig config);

    void openMotivationToReadAd(Context context);

    void openMotivationToReadAd(Context context, JiSuAdConfig config);

    /**
     * The returned handle's dismiss takes the interstitial off screen.
     */
    JiSuPlaqueAd openPlaqueAd(Context context, JiSuAdConfig config, PlaqueAdListener listener);

    interface BannerAdListener {
        void onShow(JiSuBannerAd ad);

        void onClick(JiSuBannerAd ad);

        void onFail(JiSuBannerAd ad, int code, String msg);

        void onClose(JiSuBannerAd ad);
    }

    /**
     * onShow reports the ad, the other events the ad's view.
     */
    interface VideoAdListener {
        void onShow(JiSuVideoAd ad);

        void onClick(View view);

        void onFail(View view, int code, String msg);

        void onClose(View view);
    }

    interface PlaqueAdListener {
        void onShow(JiSuPlaqueAd ad);

        void onClick(JiSuPlaqueAd ad);

        /**
         * Carries the ad together with an error code and message.
         */
        void onFail(JiSuPlaqueAd ad, int code, String msg);

        void onClose(JiSuPlaqueAd ad);
    }
}
