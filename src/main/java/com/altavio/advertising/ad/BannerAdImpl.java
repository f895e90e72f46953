/*
 * Wraps a JiSuAdvertisingView as a banner ad: attach builds the view, sizes it from the config and
 * starts loading it, and the view's load events are relayed to the banner listener with the given
 * ad as subject. The listener field is read when each event fires, so setBannerAdListener changes
 * where later events go. attach must run before getBannerView or reloadAd, because adView is
 * created only there.
 */
package com.altavio.advertising.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuAdPerform;
import com.altavio.advertising.sdk.JiSuBannerAd;
import com.altavio.advertising.weight.JiSuAdvertisingView;
import com.altavio.advertising.weight.JiSuWebView;

/**
 * 横幅广告
 *
 */

public final class BannerAdImpl implements JiSuBannerAd {

    /**
     * The ad object reported to listeners; createBannerAd passes this same instance to attach.
     */
    private JiSuBannerAd bannerAd;
    private JiSuAdConfig config;
    private Context context;
    JiSuAdPerform.BannerAdListener listener;
    JiSuAdvertisingView adView;

    public BannerAdImpl(Context context, JiSuAdConfig config, JiSuAdPerform.BannerAdListener listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
    }

    public final void attach(JiSuBannerAd bannerAd) {
        this.bannerAd = bannerAd;
        adView = new JiSuAdvertisingView(context);
        // The default size fills the parent's width and wraps the content's height, and config
        // values above zero override each side separately. For example, width 0 and height 300
        // give MATCH_PARENT by 300.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adView.setOnLoadUrlListener(new JiSuAdvertisingView.OnLoadUrlListener() {
            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onClick(bannerAd);
                }
            }

            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onShow(bannerAd);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (listener != null) {
                    listener.onFail(bannerAd, code, msg);
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onClose(bannerAd);
                }
            }

            // Content height reports are ignored, so the banner keeps the size set here.
            @Override
            public void onWebContentHeight(int height, JiSuWebView webView) {
            }
        });
        // With a null config nothing is loaded, and the view keeps the default layout.
        if (config != null) {
            if (config.getViewWidth() > 0) {
                layoutParams.width = config.getViewWidth();
            }
            if (config.getViewHeight() > 0) {
                layoutParams.height = config.getViewHeight();
            }
            adView.openAdvertising(config);
        }
        adView.setLayoutParams(layoutParams);
    }

    @NonNull
    @Override
    public View getBannerView() {
        return adView;
    }

    @Override
    public void reloadAd() {
        adView.reloadAdvertising();
    }

    @Override
    public void setBannerAdListener(JiSuAdPerform.BannerAdListener listener) {
        this.listener = listener;
    }
}
