/*
 * Stand-in for the PAPAction ad-attribution service, which is not rebuilt here; the app only
 * starts it.
 */
package com.xunmeng.pap.action;

import android.content.Context;

public class PAPAction {
    public static void init(Context context, String appId, String appSecret, boolean debug) {
    }
}
