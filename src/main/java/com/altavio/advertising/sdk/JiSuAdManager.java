/*
 * Creates ad performers, reports the SDK version and starts the web core.
 */
package com.altavio.advertising.sdk;

import android.content.Context;

public interface JiSuAdManager {

    JiSuAdPerform createAdPerform(Context context);

    String getSdkVersion();

    void initWeb(Context context);
}
