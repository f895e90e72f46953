// Stand-in for the GDT ad SDK: a template ad, itself a blank view; render() reports
// onRenderSuccess on the main thread. ext holds extra ad values (none here).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    public Map<String, Object> ext = new HashMap<>();
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only render success is sent; onADExposure, which GDT sends once the ad is seen,
                // never comes.
                listener.onRenderSuccess(NativeExpressADView.this);
            }
        });
    }

    public void destroy() {
    }
}
