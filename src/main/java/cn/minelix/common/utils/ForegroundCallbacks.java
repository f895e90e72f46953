/*
 * Counts started activities to report foreground and background changes to registered listeners.
 * init creates the instance and registers it with the Application, and get returns it, or null
 * before init. onActivityStarted and onActivityStopped move a shared counter. Only its 0→1 and 1→0
 * steps notify listeners, in the order they were added.
 */
package cn.minelix.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells from the activities' lifecycle whether the app is in the foreground; the app goes to the
 * background when its last started activity stops.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundCallbacks instance;
    private final List<Listener> listeners = new ArrayList<>();
    private int startedCount = 0;
    /**
     * Becomes true at the first move to the background and is never reset.
     */
    private boolean wentBackground = false;
    /**
     * Copied from wentBackground at each move to the foreground. It is false for the first launch
     * and true for every later return.
     */
    private boolean isFromBackground = false;

    public static ForegroundCallbacks init(Application application) {
        instance = new ForegroundCallbacks();
        application.registerActivityLifecycleCallbacks(instance);
        return instance;
    }

    public static ForegroundCallbacks get() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * True once the app has come back from the background.
     */
    public boolean getIsFromBackground() {
        return isFromBackground;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Switching activities starts the new one before the old one stops, so the count goes
        // 1→2→1 and no change is reported.
        if (startedCount == 1) {
            isFromBackground = wentBackground;
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // For example, pressing Home with one started activity takes the count from 1 to 0 here.
        // Coming back brings it to 1 and sets isFromBackground.
        if (startedCount == 0) {
            wentBackground = true;
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
