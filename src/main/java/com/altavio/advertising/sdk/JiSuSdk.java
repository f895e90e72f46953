/*
 * Keeps the SDK's process-wide state in static fields. init installs the global config and
 * listener and starts the X5 core once. setInitializationState records the core's stage, and
 * isLoadTabsFinish reads that stage or a stored flag. getConfig never returns null, because the
 * config starts out empty.
 */
package com.altavio.advertising.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.altavio.advertising.ad.impl.AdManagerImpl;
import com.altavio.advertising.util.SpUtil;

/**
 * The SDK's entry: its global config, its ad manager and the state of the X5 web core.
 */
public final class JiSuSdk {

    /**
     * Manifest meta-data naming the ad service's address, used when the config gives none.
     */
    public static final String META_AD_SERVER = "com.altavio.advertising.AD_SERVER";

    /**
     * Told how the X5 web core's download, install and initialization go.
     */
    public interface JiSuSdkListener {
        void onDownloadProgress(int progress);

        void onInstallFinish();

        void onInitFinished();
    }

    /**
     * Non-null from the start, so getConfig works before init, though with no ad server.
     */
    private static JiSuAdConfig config = new JiSuAdConfig();
    private static final JiSuAdManager adManager = new AdManagerImpl();
    private static JiSuSdkListener jiSuSdkListener;
    private static boolean webStarted;
    /**
     * -1 before initialization; then 0 while downloading, 1 after install, 2 once the core is ready.
     */
    private static volatile int initializationState = -1;

    /**
     * Makes config the global one (its ad service address taken from the manifest if it has
     * none) and starts the X5 web core, once per process.
     */
    public static void init(Context context, JiSuAdConfig config, JiSuSdkListener listener) {
        // Only null is replaced. An empty string stays and makes AdUrlBuilder return "".
        if (config.getAdServer() == null) {
            config.setAdServer(readAdServer(context));
        }
        // Every later call replaces the config and the listener.
        JiSuSdk.config = config;
        jiSuSdkListener = listener;
        if (!webStarted) {
            webStarted = true;
            // The application context is passed so the web core does not hold on to the calling
            // activity. webStarted limits this to the first init.
            adManager.initWeb(context.getApplicationContext());
        }
    }

    private static String readAdServer(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Missing meta-data or a missing key gives null, and the config then has no ad server.
            return metaData == null ? null : metaData.getString(META_AD_SERVER);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static JiSuAdConfig getConfig() {
        return config;
    }

    public static JiSuAdManager getAdManager() {
        return adManager;
    }

    public static JiSuSdkListener getJiSuSdkListener() {
        return jiSuSdkListener;
    }

    public static void setInitializationState(int state) {
        initializationState = state;
    }

    /**
     * True once the X5 core is ready in this process, or its view initialized in an earlier one.
     */
    public static boolean isLoadTabsFinish(Context context) {
        if (initializationState == 2) {
            return true;
        }
        // The stored "INITIALIZE_SUCCESS" flag survives restarts. A null context skips it and
        // gives false.
        return context != null && SpUtil.getBoolean(context, "INITIALIZE_SUCCESS", false);
    }
}
