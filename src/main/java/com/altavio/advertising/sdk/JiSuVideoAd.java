/*
 * A video ad's view, its reload and its event listener.
 */
package com.altavio.advertising.sdk;

import android.view.View;

public interface JiSuVideoAd {

    View getVideoView();

    void reloadAd();

    void setVideoAdListener(JiSuAdPerform.VideoAdListener listener);
}
