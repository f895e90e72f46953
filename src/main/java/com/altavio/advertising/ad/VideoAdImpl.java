/*
 * Builds a JiSuAdvertisingView for a video ad as soon as the object is constructed, sizes it from
 * the config the same way as the banner, starts loading it and relays its events to the video
 * listener. Click, fail and close events hand the listener the view itself, while the show event
 * hands it this wrapper. Because the listener field is read when each event fires,
 * setVideoAdListener redirects later events.
 */
package com.altavio.advertising.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuAdPerform;
import com.altavio.advertising.sdk.JiSuVideoAd;
import com.altavio.advertising.weight.JiSuAdvertisingView;
import com.altavio.advertising.weight.JiSuWebView;

/**
 * 视频广告
 *
 */

public final class VideoAdImpl implements JiSuVideoAd {

    private Context context;
    private JiSuAdvertisingView adView;
    private JiSuAdConfig config;
    private JiSuAdPerform.VideoAdListener listener;

    public VideoAdImpl(Context context, JiSuAdConfig config, JiSuAdPerform.VideoAdListener listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
        adView = new JiSuAdvertisingView(this.context);
        adView.setOnLoadUrlListener(new JiSuAdvertisingView.OnLoadUrlListener() {
            @Override
            public void onClick() {
                if (VideoAdImpl.this.listener != null) {
                    VideoAdImpl.this.listener.onClick(adView);
                }
            }

            @Override
            public void onShow() {
                if (VideoAdImpl.this.listener != null) {
                    VideoAdImpl.this.listener.onShow(VideoAdImpl.this);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (VideoAdImpl.this.listener != null) {
                    VideoAdImpl.this.listener.onFail(adView, code, msg);
                }
            }

            @Override
            public void onClose() {
                if (VideoAdImpl.this.listener != null) {
                    VideoAdImpl.this.listener.onClose(adView);
                }
            }

            @Override
            public void onWebContentHeight(int height, JiSuWebView webView) {

            }
        });

        // Width and height start as MATCH_PARENT and WRAP_CONTENT and are replaced only by config
        // values above zero, so a config height of 0 keeps WRAP_CONTENT.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A null config skips openAdvertising, which leaves an unloaded view with the default
        // size.
        if (this.config != null) {
            if (this.config.getViewWidth() > 0) {
                layoutParams.width = this.config.getViewWidth();
            }
            if (this.config.getViewHeight() > 0) {
                layoutParams.height = this.config.getViewHeight();
            }
            adView.openAdvertising(this.config);
        }
        adView.setLayoutParams(layoutParams);
    }

    @NonNull
    @Override
    public View getVideoView() {
        return adView;
    }

    @Override
    public void reloadAd() {
        // Acts on the same view object that getVideoView returned.
        adView.reloadAdvertising();
    }

    @Override
    public void setVideoAdListener(JiSuAdPerform.VideoAdListener listener) {
        this.listener = listener;
    }
}
