/*
 * Gives ad code a main-looper Handler that delivers messages only while its activity can still be
 * reached.
 */
package cn.minelix.common.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its activity weakly, so pending messages do not keep the
 * activity alive; messages that arrive after the activity is gone are dropped.
 */
public class WeakHandler extends Handler {
    private final WeakReference<Activity> mActivity;

    public WeakHandler(Activity activity) {
        super(Looper.getMainLooper());
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Only garbage collection clears the reference, so a finished activity that is not yet
        // collected still gets its messages. Posted Runnables also pass through dispatchMessage,
        // so they are dropped too.
        if (mActivity.get() == null) {
            return;
        }
        super.dispatchMessage(msg);
    }
}
