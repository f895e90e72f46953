/*
 * Consumes every touch event that reaches it, so taps on an area it covers are not passed on to
 * views underneath.
 */
package cn.minelix.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FileName: NoTouchLinearLayout
 * Description: 该布局会消费传到自身的所有touch事件
 */
public class NoTouchLinearLayout extends FrameLayout {
    public NoTouchLinearLayout(Context context) {
        super(context);
    }

    public NoTouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the whole gesture, so later MOVE and UP events also arrive here
        // and do not reach views behind it.
        return true;  //消费触屏事件
    }
}
