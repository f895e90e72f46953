/*
 * An interstitial ad that the app can dismiss from the screen.
 */
package com.altavio.advertising.sdk;

/**
 * An interstitial ad: it pops up over the screen once it shows and goes when closed.
 */
public interface JiSuPlaqueAd {

    void dismiss();
}
