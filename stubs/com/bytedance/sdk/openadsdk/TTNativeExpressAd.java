// Stand-in for the CSJ ad SDK: a loaded template (express) ad; render() hands back its blank
// view at the size asked for, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTNativeExpressAd {
    /** Not a download ad: the project binds no download listener then. */
    static final int INTERACTION_TYPE_LANDING_PAGE = 3;
    private final View view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(View view, float width, float height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    /**
     * Ignored, since the single blank view never changes, while CSJ banners switch ads at this
     * interval.
     */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void render() {
        final ExpressAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                // Only onRenderSuccess is sent; onAdShow, which the CSJ SDK sends when the ad is
                // shown, never comes.
                l.onRenderSuccess(view, width, height);
            }
        });
    }

    public void destroy() {
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String message, int code);
    }
}
