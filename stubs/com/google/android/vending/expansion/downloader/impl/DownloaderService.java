/*
 * Stand-in for Google's APK expansion downloader library (DownloaderService). The download itself
 * is Google Play's and is not rebuilt; this base only makes the game's service a service.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binding gives null here and nothing downloads; the library's service hands clients a messenger
 * binder and runs the download itself.
 */
public abstract class DownloaderService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
