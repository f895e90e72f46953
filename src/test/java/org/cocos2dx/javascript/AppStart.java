/*
 * Only prints and never asserts, so it passes whatever the launch produces. Everything it reports
 * is read afterwards from static fields, Robolectric's captured log and the activity's addList.
 */
package org.cocos2dx.javascript;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host, Robolectric: GApplication, then AppActivity through create, start
 * and resume; prints the scripts sent to the game and the views in the ad layer. Not part of the
 * test suite: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the main-looper tasks that fall due within the next three seconds of simulated
        // time, so delayed posts made during launch have taken effect before anything is printed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        System.out.println("started: " + GApplication.application + ", " + activity
                + " (first launch: " + GApplication.firstTime + ")");
        // Each log line under this tag counts as one script sent; the count and the listing below
        // read the same captured log.
        System.out.println("scripts sent to the game: "
                + ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").size());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            System.out.println("to the game: " + item.msg);
        }
        System.out.println("views in the ad layer: " + activity.addList.size());
        for (View view : activity.addList) {
            System.out.println("ad layer: " + view + " tag=" + view.getTag());
        }
    }
}
