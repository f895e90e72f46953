/*
 * A LinearLayout that wraps an inflated ProgressBar and draws a bitmap marker under the bar at the
 * current progress position. setProgress forwards to the inner bar. onDraw reads the bar's
 * progress and size on every draw, computes where the marker goes, and keeps it within the bar's
 * horizontal bounds. No marker is drawn at zero or full progress.
 */
package cn.minelix.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.qire.dati.R;

/**
 * FileName: TextProgressBar
 * Description: 在当前进度位置绘制图片的进度条
 */
public class TextProgressBar extends LinearLayout {

    Paint mPaint;
    int progress; //进度
    String text; //文字
    int proWidth; //进度条的宽度
    private ProgressBar progressBar;
    private Rect textRect;
    private Bitmap bitmap;

    int proHeight;//进度条的高度

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initText(context);
    }

    public TextProgressBar(Context context) {
        super(context);
        initText(context);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText(context);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress is read from the inner bar on each draw, so the field only holds the last drawn
        // value.
        progress = progressBar.getProgress();
        int x = 0;
        int y = 0;

        // At 0 or at the maximum the marker is skipped entirely, so no bitmap appears at either
        // end.
        if (progress == 0 || progress == progressBar.getMax()) {
            return;
        }

        proWidth = progressBar.getWidth();
        proHeight = progressBar.getHeight();
        int tmpLeft = progressBar.getLeft();
        float per = progress * 1.0f / progressBar.getMax();
        // The marker is centred on the progress point. Example: left 20, width 400, progress 50 of
        // 100 and a bitmap 40 wide give 20 + 200 - 20 = 200.
        x = (int) (tmpLeft + proWidth * per) - bitmap.getWidth() / 2;
        // y is the bar's height, not its top, so the marker lands below the bar only when the bar
        // sits at the top of this layout.
        y = proHeight;

        if (x < 0) {
            x = progressBar.getLeft();
        }
        // Clamps the right edge so the bitmap ends at the bar's right side instead of overflowing
        // it.
        if (x > progressBar.getRight() - bitmap.getWidth()) {
            x = progressBar.getRight() - bitmap.getWidth();
        }

        canvas.drawBitmap(bitmap, x, y, mPaint);

    }

    private void initText(Context context) {
        View root = View.inflate(context, R.layout.textprogressbar, this);
        progressBar = root.findViewById(R.id.progressbar1);
        // A ViewGroup skips onDraw by default, so drawing must be enabled here or the marker never
        // appears.
        setWillNotDraw(false);
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.tishi));
        mPaint.setTextSize(25);
        textRect = new Rect();
        text = "0";
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.rwjd);
    }

    //进度条设置进度
    public void setProgress(int progress) {
        // This does not call invalidate() on the layout, so the marker moves only when the layout
        // is redrawn.
        progressBar.setProgress(progress);
    }

    //设置文字
    public void setText(String text) {
        this.text = text;
    }

}
