/*
 * Checks two dialogs from the update package. The first is the permission fragment, shown through
 * the activity's fragment manager under its tag. The second is the GameDialog, built with a flag
 * and button texts. Each test clicks the buttons, then checks which listener calls arrive and that
 * the dialog goes away.
 */
package cn.minelix.updateApk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.qire.dati.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void checkPermissionAgreeReachesListenerAndCloseDismisses() {
        final int[] agreed = {0};
        // The listener is set after showDialog returns but before the looper runs the transaction
        // that creates the view.
        CheckPermissionDialog dialog = CheckPermissionDialog.showDialog(activity);
        dialog.setListener(() -> agreed[0]++);
        ShadowLooper.idleMainLooper();
        // Agree calls the listener once and removes the fragment, so the tag lookup finds nothing.
        dialog.getView().findViewById(R.id.iv_agree).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, agreed[0]);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CheckPermissionDialog"));

        CheckPermissionDialog closed = CheckPermissionDialog.showDialog(activity);
        closed.setListener(() -> agreed[0]++);
        ShadowLooper.idleMainLooper();
        // Close removes the fragment without calling the listener, so the count stays at 1.
        closed.getView().findViewById(R.id.rl_close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, agreed[0]);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CheckPermissionDialog"));
    }

    @Test
    public void gameDialogButtonsReachListenerWithFlagAndButton() {
        final List<String> clicks = new ArrayList<>();
        GameDialog.OnButtonClickListener listener = (flag, which) -> clicks.add(flag + "/" + which);
        // The flag 7 given to the constructor comes back with every click, paired with -1 for ok
        // and -2 for cancel.
        GameDialog first = new GameDialog(activity, 7).setText("更新").setButton("重连", "退出")
                .setOnButtonClickListener(listener);
        first.show();
        Button ok = first.findViewById(R.id.zdialog_btn_ok);
        assertEquals("重连", ok.getText().toString());
        // Clicking ok also dismisses the dialog.
        ok.performClick();
        assertFalse(first.isShowing());

        GameDialog second = new GameDialog(activity, 7).setButton("重连", "退出").setOnButtonClickListener(listener);
        second.show();
        second.findViewById(R.id.zdialog_btn_cancle).performClick();
        assertEquals(Arrays.asList("7/-1", "7/-2"), clicks);
    }
}
