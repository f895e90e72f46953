// Stand-in for the GDT ad SDK: one self-rendered ad's data, bound into the app's own views.
// ext holds extra ad values (none here).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface NativeUnifiedADData {
    Map<String, Object> ext = new HashMap<>();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickableViews);

    void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    /** 2 is a video ad. */
    int getAdPatternType();

    boolean isAppAd();

    int getAppStatus();

    int getProgress();

    void resume();

    void destroy();
}
