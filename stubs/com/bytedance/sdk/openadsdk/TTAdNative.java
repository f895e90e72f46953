// Stand-in for the CSJ ad SDK: the ad loader. A non-empty code id gets one blank ad, an empty
// one the error callback, both on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    static final int ERROR_NO_SLOT = -1;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * The timeout is ignored, so onTimeout never comes here, unlike the CSJ SDK, which calls it
     * when loading runs past the timeout.
     */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        final boolean empty = TextUtils.isEmpty(slot.codeId);
        post(new Runnable() {
            @Override
            public void run() {
                if (empty) {
                    listener.onError(ERROR_NO_SLOT, "empty code id");
                } else {
                    listener.onSplashAdLoad(new TTSplashAd(new View(context)));
                }
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        final boolean empty = TextUtils.isEmpty(slot.codeId);
        post(new Runnable() {
            @Override
            public void run() {
                if (empty) {
                    listener.onError(ERROR_NO_SLOT, "empty code id");
                } else {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                    // Cached follows load at once here; the CSJ SDK sends it only after the video
                    // file has downloaded.
                    listener.onRewardVideoCached();
                }
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.codeId)) {
                    listener.onError(ERROR_NO_SLOT, "empty code id");
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                // One ad whatever setAdCount asked for; the CSJ SDK may return up to that count.
                ads.add(new TTNativeExpressAd(new View(context), slot.expressWidth, slot.expressHeight));
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
