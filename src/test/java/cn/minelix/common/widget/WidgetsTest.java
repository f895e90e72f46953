/*
 * Drives three widgets inside a Robolectric activity: the reader dialog fragment, the text
 * progress bar and the touch-blocking linear layout. Each test builds the widget and idles the
 * main looper where fragment transactions or clicks are posted. It then checks what reaches the
 * listener, the canvas or the touch dispatcher.
 */
package cn.minelix.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qire.dati.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // A fully set-up FragmentActivity is needed because the dialog fragments are shown through
        // its fragment manager.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Reads a TextView's text by id; the cast throws ClassCastException if the id names another
     * kind of view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void readerDialogShowsTitleAndContentAndButtonsReachListener() {
        final List<String> calls = new ArrayList<>();
        ReaderDialogFragment.OnReaderClickListener listener = new ReaderDialogFragment.OnReaderClickListener() {
            @Override
            public void onBackClick() {
                calls.add("back");
            }

            @Override
            public void onContinueClick() {
                calls.add("continue");
            }
        };
        // The dialog's view exists only after the show transaction runs, so the looper is idled
        // before reading it. Clicking back must both call the listener and remove the fragment.
        ReaderDialogFragment back = ReaderDialogFragment.show(activity, "阅读奖励", "再读一分钟可领取金币");
        back.setListener(listener);
        ShadowLooper.idleMainLooper();
        assertEquals("阅读奖励", text(back.getView(), R.id.tv_title));
        assertEquals("再读一分钟可领取金币", text(back.getView(), R.id.tv_content));
        back.getView().findViewById(R.id.tv_back).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(back.isAdded());

        // A second dialog covers the continue button; the call list proves each button reaches its
        // own listener method, in order.
        ReaderDialogFragment cont = ReaderDialogFragment.show(activity, "t", "c");
        cont.setListener(listener);
        ShadowLooper.idleMainLooper();
        cont.getView().findViewById(R.id.tv_continue).performClick();
        assertEquals(Arrays.asList("back", "continue"), calls);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void progressMarkerDrawnOnlyStrictlyBetweenZeroAndMax() {
        TextProgressBar bar = new TextProgressBar(activity);
        // The bar is laid out 200 px wide so the marker position can be checked: progress 50 of
        // 100 puts the marker's center at 100.
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 200, bar.getMeasuredHeight());
        final List<float[]> markers = new ArrayList<>();
        // Records, for each bitmap drawn, its horizontal center, top and bottom, so the marker's
        // place can be checked without reading pixels.
        Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                markers.add(new float[] {left + bitmap.getWidth() / 2f, top, top + bitmap.getHeight()});
            }
        };
        // Progress 0 and 100 must draw no marker and only 50 should add one, so exactly one record
        // is expected after the three draws.
        for (int progress : new int[] {0, 100, 50}) {
            bar.setProgress(progress);
            bar.onDraw(canvas);
        }
        assertEquals(1, markers.size());
        assertEquals(100, markers.get(0)[0], 1);
        // under the bar, within the widget's own height
        assertEquals(bar.findViewById(R.id.progressbar1).getHeight(), markers.get(0)[1], 0);
        assertTrue(markers.get(0)[2] <= bar.getHeight());
    }

    @Test
    public void noTouchLayoutConsumesEveryTouch() {
        NoTouchLinearLayout layout = new NoTouchLinearLayout(activity);
        View child = new View(activity);
        layout.addView(child);
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 100);
        long now = SystemClock.uptimeMillis();
        // A plain child View with no listener would not consume the down event, so a true result
        // comes from the layout itself.
        assertTrue(layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0)));
    }
}
