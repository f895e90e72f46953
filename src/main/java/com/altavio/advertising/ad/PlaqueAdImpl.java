/*
 * Builds an interstitial from a JiSuAdvertisingView inside a Dialog. The constructor starts
 * loading at once, and the dialog is shown only when the view reports onShow. Each view event is
 * passed to the optional listener along with this ad. A close dismisses the dialog before the
 * listener hears of it.
 */
package com.altavio.advertising.ad;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuAdPerform;
import com.altavio.advertising.sdk.JiSuPlaqueAd;
import com.altavio.advertising.weight.JiSuAdvertisingView;
import com.altavio.advertising.weight.JiSuWebView;

/**
 * 插屏广告: the ad loads in a dialog that appears when the ad shows and goes when it closes.
 */
public final class PlaqueAdImpl implements JiSuPlaqueAd {

    private final Dialog dialog;
    /**
     * May be null, so every callback checks it first.
     */
    private final JiSuAdPerform.PlaqueAdListener listener;

    public PlaqueAdImpl(Context context, JiSuAdConfig config, JiSuAdPerform.PlaqueAdListener listener) {
        this.listener = listener;
        dialog = new Dialog(context);
        JiSuAdvertisingView adView = new JiSuAdvertisingView(context);
        adView.setOnLoadUrlListener(new JiSuAdvertisingView.OnLoadUrlListener() {
            @Override
            public void onShow() {
                // Showing waits for the view's own report, so nothing appears on screen until the
                // ad is shown.
                dialog.show();
                if (PlaqueAdImpl.this.listener != null) {
                    PlaqueAdImpl.this.listener.onShow(PlaqueAdImpl.this);
                }
            }

            @Override
            public void onClick() {
                if (PlaqueAdImpl.this.listener != null) {
                    PlaqueAdImpl.this.listener.onClick(PlaqueAdImpl.this);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (PlaqueAdImpl.this.listener != null) {
                    PlaqueAdImpl.this.listener.onFail(PlaqueAdImpl.this, code, msg);
                }
            }

            @Override
            public void onClose() {
                // Dismissed first, so the listener sees the dialog already gone.
                dismiss();
                if (PlaqueAdImpl.this.listener != null) {
                    PlaqueAdImpl.this.listener.onClose(PlaqueAdImpl.this);
                }
            }

            @Override
            public void onWebContentHeight(int height, JiSuWebView webView) {
            }
        });
        // Content is set before openAdvertising, so the view is inside the dialog before loading
        // starts. It fills the width and takes the height of its content.
        dialog.setContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.openAdvertising(config);
    }

    @Override
    public void dismiss() {
        // The app may call this at any time, and closing the ad also calls it.
        dialog.dismiss();
    }
}
