/*
 * Stand-in for the FoxSDK ad service, which is not rebuilt here; the app only starts it.
 */
package com.lechuan.midunovel.view;

import android.app.Application;

public class FoxSDK {
    public static void init(Application application) {
    }
}
