/*
 * Stand-in for the cocos2d-x engine's activity. The engine (its GL surface, its JavaScript VM)
 * is not rebuilt here: the game's view is a plain FrameLayout, and since there is no GL thread,
 * runOnGLThread posts to the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is made here; cocos2d-x also loads its native libraries and adds its GL
        // view to this layout.
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
