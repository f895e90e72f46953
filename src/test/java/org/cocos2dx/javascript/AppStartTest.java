/*
 * Checks what GApplication and AppActivity do at launch and afterwards, mostly through the values
 * they leave in CommonUtil's system map, in SQLLiteRunner and in the activity's ad layer. The app
 * helper casts Robolectric's application, so the tests need GApplication to be the manifest's
 * application class. relaunch calls its onCreate again on the same object and drains the main
 * looper, which acts as a second launch in the same process while stored values persist.
 * Activities are built with setup, which runs create, start and resume.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.qire.dati.shareinstall.util.CommonUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private GApplication app() {
        return (GApplication) RuntimeEnvironment.getApplication();
    }

    private void relaunch() {
        app().onCreate();
        ShadowLooper.idleMainLooper();
    }

    private void clipboard(String text) {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("", text));
    }

    @Test
    public void startsApplicationThenActivity() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(app(), GApplication.application);
        assertSame(activity, AppActivity.app);
        assertSame(activity, AppActivity.getContext());
        assertTrue(app().isMainProcess());
        // the device-id stand-in reports no OAID support
        assertEquals("", GApplication.getOaid());
        assertFalse(GApplication.getSupportOaid());
    }

    @Test
    public void firstLaunchOnlyOnce() {
        // Robolectric has already run onCreate once before the test. firstTime is expected to be
        // true after that first run and false after any later one.
        assertTrue(GApplication.firstTime);
        relaunch();
        assertFalse(GApplication.firstTime);
    }

    @Test
    public void upIdFromManifestIsStored() {
        assertNull(CommonUtil.getSysMap("UpId"));
        PackageInfo info = shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName());
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("UpId", 12);
        relaunch();
        assertEquals("12", CommonUtil.getSysMap("UpId"));
    }

    @Test
    public void inviteCodeIsStoredOnceAndEmptyIgnored() {
        // the first launch already used up the one-time lookup (with an empty clipboard)
        assertNull(CommonUtil.getSysMap("KeyICodeValue"));
        // The clipboard now holds a code, but the KeyICode flag set by that first lookup keeps it
        // from being read.
        clipboard("icode:AB12");
        relaunch();
        assertNull(CommonUtil.getSysMap("KeyICodeValue"));

        // Clearing the flag allows one more lookup. The "icode:" prefix is expected to be
        // stripped, leaving AB12.
        CommonUtil.addSysBoolMap("KeyICode", false);
        relaunch();
        assertEquals("AB12", CommonUtil.getSysMap("KeyICodeValue"));

        // With the flag cleared again, clipboard text without the prefix stores nothing, and the
        // earlier AB12 is kept rather than erased.
        CommonUtil.addSysBoolMap("KeyICode", false);
        clipboard("no code here");
        relaunch();
        assertEquals("AB12", CommonUtil.getSysMap("KeyICodeValue"));
    }

    @Test
    public void splashOnSecondOpenOfADayOnly() {
        // Each setup counts one open in TodayOpenCount. The first open of the day (count 1) shows
        // no SplashView child; the second (count 2) shows one.
        AppActivity first = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertNull(first.getChildByTag("SplashView"));
        AppActivity second = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertNotNull(second.getChildByTag("SplashView"));

        // the first open after midnight starts the count again
        CommonUtil.addSysLongMap("TodayTime", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        AppActivity nextDay = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertNull(nextDay.getChildByTag("SplashView"));
        // The count restarts at 1 instead of rising from 2 to 3.
        assertEquals(1, CommonUtil.getSysIntMap("TodayOpenCount", 0));
    }

    @Test
    public void checkVersionClearsUpdateFilesOnlyWhenVersionChanges() throws Exception {
        // A file under update/res shows whether checkVersion wiped the update folder.
        File update = new File(app().getFilesDir(), "update/res");
        File marker = new File(update, "a.js");
        update.mkdirs();
        marker.createNewFile();
        // A stored versionCode of "1" matches the app's own version, as the last assertion shows,
        // so the check leaves the files alone.
        new SQLLiteRunner(app()).add("versionCode", "1");
        OutDateFileCleanHelper.checkVersion(app());
        assertTrue(marker.exists());

        // "0" differs from the app's version, so the whole update folder is removed and the
        // current version, "1", is written back.
        new SQLLiteRunner(app()).add("versionCode", "0");
        OutDateFileCleanHelper.checkVersion(app());
        assertFalse(new File(app().getFilesDir(), "update").exists());
        assertEquals("1", new SQLLiteRunner(app()).get("versionCode"));
    }

    @Test
    public void adLayerAddFindRemove() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        View a = new View(activity);
        View b = new View(activity);
        b.setTag("banner");
        // Null layout params are expected to give a full-width default; params that are given are
        // kept as they are.
        activity.addAd(a, null);
        activity.addAd(b, new FrameLayout.LayoutParams(100, 50));
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, a.getLayoutParams().width);
        assertEquals(50, b.getLayoutParams().height);
        assertTrue(activity.hasChild(a));
        assertSame(b, activity.getChildByTag("banner"));

        // Removing by tag must detach only the tagged view from its parent, leaving the untagged
        // view in the layer.
        activity.removeTagView("banner");
        assertNull(activity.getChildByTag("banner"));
        assertNull(b.getParent());
        assertTrue(activity.hasChild(a));

        // Empties the layer and detaches every view from it.
        activity.removeAllAdView();
        assertFalse(activity.hasChild(a));
        assertNull(a.getParent());
    }

    @Test
    public void comingBackFromBackground() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // After the first launch the flag is false. Only a stop followed by start and resume is
        // expected to set it.
        assertFalse(GApplication.getIsFromBackground());
        controller.pause().stop();
        controller.start().resume();
        assertTrue(GApplication.getIsFromBackground());
    }
}
