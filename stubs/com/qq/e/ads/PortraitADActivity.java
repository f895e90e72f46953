// Stand-in for the GDT ad SDK: the activity a rewarded video plays in. On create it reports
// onADShow; after VIDEO_MS onVideoComplete and it finishes; finishing (then or earlier, e.g. by a
// close control laid over it) reports onADClose.
package com.qq.e.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;

public class PortraitADActivity extends Activity {
    static final long VIDEO_MS = 5000;
    /** The video handed over by start(), taken by the next activity created. */
    private static RewardVideoADListener pending;
    private RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable videoEnd = new Runnable() {
        @Override
        public void run() {
            listener.onVideoComplete();
            finish();
        }
    };

    /** Stand-in plumbing for RewardVideoAD.showAD: plays one video for that listener. */
    public static void start(Context context, RewardVideoADListener listener) {
        pending = listener;
        Intent intent = new Intent(context, PortraitADActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View video = new View(this);
        video.setBackgroundColor(Color.DKGRAY);
        setContentView(video);
        listener = pending;
        pending = null;
        if (listener == null) {
            super.finish();
            return;
        }
        // Only onADShow is sent here; GDT also sends onADExpose, and onReward once the video has
        // played far enough.
        listener.onADShow();
        handler.postDelayed(videoEnd, VIDEO_MS);
    }

    @Override
    public void finish() {
        if (isFinishing()) {
            return;
        }
        super.finish();
        handler.removeCallbacks(videoEnd);
        if (listener != null) {
            listener.onADClose();
        }
    }
}
