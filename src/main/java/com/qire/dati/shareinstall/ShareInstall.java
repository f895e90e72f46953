/*
 * Reads the clipboard's first item, takes what follows the "icode:" prefix as the invite code, and
 * hands that code to an adapter on the main thread. init must be called before getInstall, which
 * uses the stored application context. setDebug only switches on logging of the code found.
 */
package com.qire.dati.shareinstall;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qire.dati.shareinstall.listener.AppInstallAdapter;

/**
 * Finds the invite code of this install: the install page copies "icode:" and the code to the
 * clipboard before the download.
 */
public class ShareInstall {
    private static final String TAG = "ShareInstall";
    private static final String CODE_PREFIX = "icode:";
    private static Context appContext;
    private static boolean debug = false;

    public static void init(Context context) {
        // The application context is stored rather than the one passed in, so the static field
        // never holds an activity.
        appContext = context.getApplicationContext();
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * Hands the adapter the invite code on the main thread, or "" when the clipboard holds none.
     */
    public static void getInstall(final AppInstallAdapter adapter) {
        String code = "";
        ClipboardManager cm = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing clipboard service, an empty clipboard or a first item with no text all leave
        // the code empty.
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
            // The text is trimmed before the prefix test and again after it, so "  icode: AB12 "
            // gives "AB12"; the prefix match is case-sensitive.
            String text = clip.getItemAt(0).getText().toString().trim();
            if (text.startsWith(CODE_PREFIX)) {
                code = text.substring(CODE_PREFIX.length()).trim();
            }
        }
        if (debug) {
            Log.d(TAG, "invite code: " + code);
        }
        final String installCode = code;
        // Posted even when already on the main thread, so the adapter is always called after
        // getInstall has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(installCode);
            }
        });
    }
}
