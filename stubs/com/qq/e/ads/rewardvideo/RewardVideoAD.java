// Stand-in for the GDT ad SDK: a rewarded video. loadAD gives a non-empty position id a blank
// video (onADLoad, onVideoCached) and an empty one onError, on the main thread; showAD plays it
// in PortraitADActivity.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.PortraitADActivity;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onError(new AdError(-1, "empty position id"));
                } else {
                    listener.onADLoad();
                    // Cached follows load at once here; GDT sends it only after the video file has
                    // downloaded.
                    listener.onVideoCached();
                }
            }
        });
    }

    public void showAD() {
        PortraitADActivity.start(context, listener);
    }
}
