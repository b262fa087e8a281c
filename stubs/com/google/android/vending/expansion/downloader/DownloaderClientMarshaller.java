/*
 * Stand-in for Google's APK expansion downloader library (DownloaderClientMarshaller). The
 * download itself is Google Play's and is not rebuilt; only the called members are here.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Always starts the service and answers DOWNLOAD_REQUIRED; the library can answer that no download
 * is needed without starting anything.
 */
public class DownloaderClientMarshaller {
    /** The download service was started. */
    public static final int DOWNLOAD_REQUIRED = 1;
    /** Extra of the service intent: the PendingIntent to open when the download is done. */
    public static final String EXTRA_PENDING_INTENT = "EPI";

    /**
     * Starts serviceClass and returns DOWNLOAD_REQUIRED. The library decides from its records of
     * Google Play's downloads, which are not kept here, so the caller checks the file first.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        Intent service = new Intent();
        service.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        return start(context, service, serviceClass);
    }

    /** As above; the extras of the given intent (e.g. from an alarm) go to the service. */
    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        Intent service = new Intent();
        if (notificationClient != null && notificationClient.getExtras() != null) {
            service.putExtras(notificationClient.getExtras());
        }
        return start(context, service, serviceClass);
    }

    private static int start(Context context, Intent service, Class<?> serviceClass) {
        service.setClass(context, serviceClass);
        context.startService(service);
        return DOWNLOAD_REQUIRED;
    }
}
