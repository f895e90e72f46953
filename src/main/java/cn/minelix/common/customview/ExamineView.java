/*
 * Builds, in its constructor, a black FrameLayout with a close label in its top-end corner, and
 * exposes it as view for the caller to lay over an ad's activity.
 */
package cn.minelix.common.customview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A full-screen overlay laid over an ad's activity: it covers the ad and takes its touches, and
 * its close control finishes that activity.
 */
public class ExamineView {
    /**
     * Set once in the constructor. The caller attaches it.
     */
    public View view;

    public ExamineView(final Activity activity) {
        FrameLayout cover = new FrameLayout(activity);
        cover.setBackgroundColor(Color.BLACK);
        // Touches on the cover do not reach the ad below.
        cover.setClickable(true);

        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setTextSize(18);
        float density = activity.getResources().getDisplayMetrics().density;
        // Adds 12 dp of padding on every side, which enlarges the close label's touch area. For
        // example, density 3 gives 36 px.
        int pad = (int) (12 * density);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity passed to the constructor, the one the overlay was built
                // for.
                activity.finish();
            }
        });
        cover.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view = cover;
    }
}
