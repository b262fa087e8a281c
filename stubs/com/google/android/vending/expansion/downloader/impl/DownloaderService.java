/*
 * Stand-in for Google's APK expansion downloader library (DownloaderService). The download itself
 * is Google Play's and is not rebuilt; this base only carries the members the game's service
 * overrides.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class DownloaderService extends Service {

    /** Base64 licence public key of the app, used by Google Play's licence check. */
    public abstract String getPublicKey();

    /** Salt for the licence check's obfuscator. */
    public abstract byte[] getSALT();

    /** Class name of the receiver that restarts the download from an alarm. */
    public abstract String getAlarmReceiverClassName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
