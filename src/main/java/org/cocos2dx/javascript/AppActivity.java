/*
 * Runs the game and holds the overlay that ads are shown in. onCreate stores the instance in
 * static fields, lays a full-screen ad layer over the game content and starts the ad managers;
 * onResume and onDestroy pass on to them. Views enter and leave the layer through addAd and the
 * remove methods, which keep addList in step with the layer's children. Tag lookups scan addList
 * only.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.minelix.common.ads.ADManager;
import cn.minelix.common.ads.GDTADManager;
import cn.minelix.common.ads.RecordSplashUtil;
import cn.minelix.common.ads.ZZADManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. Ad views are laid over the game in their own layer, and addList holds the
 * views in that layer.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Both are set in onCreate, so they are null before the first create and point at the newest
     * instance afterwards.
     */
    public static AppActivity app;
    public static Context context;

    public List<View> addList = new ArrayList<>();
    private FrameLayout adLayer;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        context = this;
        adLayer = new FrameLayout(this);
        // The layer is added after the content set by the parent's onCreate, so it is drawn over
        // the game.
        addContentView(adLayer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ADManager.init();
        ADManager.init2();
        ZZADManager.init();
        OutDateFileCleanHelper.checkVersion(this);
        RecordSplashUtil.recordOepnSplashAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GDTADManager.onResume();
    }

    @Override
    protected void onDestroy() {
        ADManager.onDestory();
        super.onDestroy();
    }

    public void addAd(View view, FrameLayout.LayoutParams lp) {
        // A null lp makes the ad fill the whole layer.
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        adLayer.addView(view, lp);
        addList.add(view);
    }

    public void removeAllAdView() {
        adLayer.removeAllViews();
        addList.clear();
    }

    public void removeTagView(String tag) {
        // Only the first view in addList with this tag is removed; others with the same tag stay.
        View view = getChildByTag(tag);
        if (view != null) {
            adLayer.removeView(view);
            addList.remove(view);
        }
    }

    /**
     * Checks addList only, not the layer's children.
     */
    public boolean hasChild(View view) {
        return addList.contains(view);
    }

    public View getChildByTag(String tag) {
        for (View view : addList) {
            // equals is called on tag, so a null tag throws; views with no tag never match.
            if (tag.equals(view.getTag())) {
                return view;
            }
        }
        return null;
    }
}
