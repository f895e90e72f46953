/*
 * Keeps one app-wide listener for APK download results in a static field. Setting replaces the
 * previous listener, null clears it, and get returns null until something is set.
 */
package com.altavio.advertising.sdk;

import com.altavio.advertising.weight.ApkDownloadResult;

/**
 * Where the app registers for the results that the SDK's pages report.
 */
public final class JiSuAdResultManager {

    private static ApkDownloadResult.OnApkDownloadListenter onApkDownloadListenter;

    public static ApkDownloadResult.OnApkDownloadListenter getOnApkDownloadListenter() {
        return onApkDownloadListenter;
    }

    public static void setOnApkDownloadListenter(ApkDownloadResult.OnApkDownloadListenter listener) {
        onApkDownloadListenter = listener;
    }
}
