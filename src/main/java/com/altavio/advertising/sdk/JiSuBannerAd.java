/*
 * A banner ad's view, its reload and its event listener.
 */
package com.altavio.advertising.sdk;

import android.view.View;

public interface JiSuBannerAd {

    View getBannerView();

    void reloadAd();

    void setBannerAdListener(JiSuAdPerform.BannerAdListener listener);
}
