/*
 * Stand-in for Google's APK expansion downloader library (DownloaderClientMarshaller). The
 * download itself is Google Play's and is not rebuilt; only the called members are here.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

public class DownloaderClientMarshaller {
    /** The main expansion file of the installed version is already in the OBB directory. */
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    /** The file is missing: the download service was started. */
    public static final int DOWNLOAD_REQUIRED = 1;
    /** Extra of the service intent: the PendingIntent to open when the download is done. */
    public static final String EXTRA_PENDING_INTENT = "EPI";

    /**
     * Returns NO_DOWNLOAD_REQUIRED when main.&lt;versionCode&gt;.&lt;package&gt;.obb (the installed
     * version) is in context.getObbDir(); otherwise starts serviceClass and returns DOWNLOAD_REQUIRED.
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

    private static int start(Context context, Intent service, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        String pkg = context.getPackageName();
        int versionCode = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        File obb = new File(context.getObbDir(), "main." + versionCode + "." + pkg + ".obb");
        if (obb.isFile()) {
            return NO_DOWNLOAD_REQUIRED;
        }
        service.setClass(context, serviceClass);
        context.startService(service);
        return DOWNLOAD_REQUIRED;
    }
}
