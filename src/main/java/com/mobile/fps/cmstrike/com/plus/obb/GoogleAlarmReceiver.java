/*
 * Broadcast receiver that, while GoogleObbSDK's static isOBB flag is on, asks the expansion
 * downloader library to start GoogleDownloaderService if a download is still required.
 */
package com.mobile.fps.cmstrike.com.plus.obb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class GoogleAlarmReceiver extends BroadcastReceiver  {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (GoogleObbSDK.isOBB){
                DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent,
                        GoogleDownloaderService.class);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package name is only logged, and the receiver returns without starting
            // anything.
            e.printStackTrace();
        }
    }
}
