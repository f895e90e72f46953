// Stand-in for the CSJ ad SDK: its entry point; init starts it, getAdManager gives its manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    /**
     * The config is ignored, while the CSJ SDK registers with its app id.
     */
    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager();
    }

    /** Null until init has run. */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
