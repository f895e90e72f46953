/*
 * Turns API calls into banner, video and plaque ad objects, or into detail and reward-reading
 * screens. Every path that builds an ad first runs fillDefaults, which takes a missing cid from
 * JiSuSdk's global config and sets the ad type string chosen by the method. Both banner kinds
 * therefore share one BannerAdImpl and differ only in that type.
 */
package com.altavio.advertising.ad.impl;

import android.content.Context;

import com.altavio.advertising.ad.BannerAdImpl;
import com.altavio.advertising.ad.PlaqueAdImpl;
import com.altavio.advertising.ad.VideoAdImpl;
import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuAdNavigation;
import com.altavio.advertising.sdk.JiSuAdPerform;
import com.altavio.advertising.sdk.JiSuBannerAd;
import com.altavio.advertising.sdk.JiSuPlaqueAd;
import com.altavio.advertising.sdk.JiSuSdk;
import com.altavio.advertising.sdk.JiSuVideoAd;

/**
 * api 实现类
 *
 */

public final class AdPerformImpl<T> implements JiSuAdPerform {

    @Override
    public JiSuBannerAd openLargerImageNoBorderAd(Context context, JiSuAdConfig config, BannerAdListener listener) {
        return createBannerAd(context, config, listener, "largerImageNBAd");
    }

    @Override
    public JiSuBannerAd openLeftImageRightTextAd(Context context, JiSuAdConfig config, BannerAdListener listener) {
        return createBannerAd(context, config, listener, "leftImageRTAd");
    }

    @Override
    public JiSuVideoAd openVideoAd(Context context, JiSuAdConfig config, VideoAdListener listener) {
        // Video ads get the type videoAd and no default pid.
        return new VideoAdImpl(context, fillDefaults(config, null, "videoAd"), listener);
    }

    @Override
    public void openAdDetail(Context context, JiSuAdConfig config) {
        if (config == null) {
            return;
        }
        JiSuAdConfig defaultConfig = fillDefaults(config, config.getPid(), "largerImageNBAd");
        // Without an ad url, the detail screen is opened by cid, pid and type. With a url, the url
        // is opened and the type is not passed.
        if (defaultConfig.getAdUrl() == null) {
            JiSuAdNavigation.openCidAdDetail(context, defaultConfig.getCid(), defaultConfig.getPid(), defaultConfig.getAdType());
        } else {
            JiSuAdNavigation.openUrlAdDetail(context, defaultConfig.getAdUrl(), defaultConfig.getCid(), defaultConfig.getPid());
        }

    }

    @Override
    public void openMotivationToReadAd(Context context) {
        JiSuAdNavigation.openMotivationToReadAdvertisin(context);
    }

    @Override
    public void openMotivationToReadAd(Context context, JiSuAdConfig config) {
        JiSuAdNavigation.openMotivationToReadAdvertisin(context, config);
    }

    @Override
    public JiSuPlaqueAd openPlaqueAd(Context context, JiSuAdConfig config, PlaqueAdListener listener) {
        return new PlaqueAdImpl(context, fillDefaults(config, null, "largerImageNBAd"), listener);
    }

    /**
     * attach is called with the new object itself, so listener callbacks name this BannerAdImpl.
     * It also has to run before the banner view exists.
     */
    private static JiSuBannerAd createBannerAd(Context context, JiSuAdConfig config, BannerAdListener listener, String adType) {
        BannerAdImpl bannerAd = new BannerAdImpl(context, fillDefaults(config, null, adType), listener);
        bannerAd.attach(bannerAd);
        return bannerAd;
    }

    /**
     * Only null fields are filled, and they are filled on the caller's own object; a null config
     * gets a fresh one. For example, a config with cid set and adType null, given leftImageRTAd,
     * keeps its cid and gains that type.
     */
    public static JiSuAdConfig fillDefaults(JiSuAdConfig config, String pid, String adType) {
        if (config == null) {
            config = new JiSuAdConfig();
        }
        if (config.getCid() == null) {
            config.setCid(JiSuSdk.getConfig().getCid());
        }
        if (config.getPid() == null) {
            config.setPid(pid);
        }
        if (config.getAdType() == null) {
            config.setAdType(adType);
        }
        return config;
    }
}
