// Stand-in for the CSJ ad SDK: a loaded splash ad. Once its listener is set it reports show, and
// time over after SHOW_MS, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {
    static final long SHOW_MS = 3000;
    private final View view;

    TTSplashAd(View view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, TTNativeExpressAd.INTERACTION_TYPE_LANDING_PAGE);
            }
        });
        // Time over comes SHOW_MS after this call even if the view was never added, and onAdSkip
        // never comes, unlike the CSJ splash, whose skip button sends it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        }, SHOW_MS);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
