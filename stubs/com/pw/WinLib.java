// Stand-in for the WinLib ad SDK: load gives a non-empty position id one blank rewarded video
// (onLoaded), an empty one onError; show reports onShowed, onVideoComplete and onClosed; all on
// the main thread.
package com.pw;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pw.us.IRewardAdListener;
import com.pw.us.Setting;

public class WinLib {
    public static void init(Context context, String appId, String channel) {
    }

    public static void load(final Setting setting) {
        final IRewardAdListener l = setting.getListener();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(setting.getPosId())) {
                    l.onError("empty position id");
                } else {
                    l.onLoaded(setting);
                }
            }
        });
    }

    public static void show(Setting setting) {
        final IRewardAdListener l = setting.getListener();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onShowed();
                l.onVideoComplete();
                l.onClosed();
            }
        });
    }
}
