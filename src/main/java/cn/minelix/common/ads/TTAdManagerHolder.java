/*
 * Initializes the CSJ ad SDK at most once per process through init, and get then hands out the
 * SDK's manager.
 */
package cn.minelix.common.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the CSJ SDK once and hands out its manager.
 */
public class TTAdManagerHolder {
    /**
     * Set after the first init, so later calls skip TTAdSdk.init.
     */
    private static boolean sInit;

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId("YOUR_CSJ_APP_ID")
                    .build());
            sInit = true;
        }
    }

    /**
     * init must have run first (GApplication.onCreate does it).
     */
    public static TTAdManager get() {
        // Does not check sInit.
        return TTAdSdk.getAdManager();
    }
}
