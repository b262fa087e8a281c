/*
 * Reads the OBB settings from the launching intent through GoogleObbSDK, then compares the
 * expected main expansion file with the one on disk. A match, or no OBB at all, passes on to
 * GoogleObbSDK's next activity. Otherwise the activity starts the downloader service and shows a
 * waiting message, and the download notification can bring it back with the same extras.
 */
package com.mobile.fps.cmstrike.com.plus.obb;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.mobile.fps.cmstrike.com.R;

import java.io.File;

/**
 * Checks the OBB expansion file before the game: goes on to the next activity when there is no OBB
 * or the file the game asked for is present, else asks the downloader service for it and waits.
 */
public class ObbDownloaderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: isOBB, getCode, getSize and nextActivity are all read from what setData
        // stores.
        GoogleObbSDK.setData(getIntent());
        // The main expansion file of the version code the game gave, of the size it gave.
        File obb = new File(getObbDir(), "main." + GoogleObbSDK.getCode() + "." + getPackageName() + ".obb");
        // && binds tighter than ||, so this reads !isOBB || (isFile && length matches). For
        // example, with isOBB true and a present file whose length differs, the download path
        // runs.
        if (!GoogleObbSDK.isOBB || obb.isFile() && obb.length() == GoogleObbSDK.getSize()) {
            next();
            return;
        }
        try {
            // Brings this screen back with the same extras when the download notification is tapped.
            Intent back = new Intent(this, ObbDownloaderActivity.class).putExtras(getIntent())
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with these;
            // FLAG_IMMUTABLE keeps others from changing it.
            PendingIntent pi = PendingIntent.getActivity(this, 0, back,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pi, GoogleDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the error is only printed and the waiting text is still
            // shown.
            e.printStackTrace();
        }
        TextView tv = new TextView(this);
        tv.setText(R.string.obb_download_wait);
        setContentView(tv);
    }

    private void next() {
        // With no next activity given, this screen only closes.
        if (!TextUtils.isEmpty(GoogleObbSDK.nextActivity)) {
            GoogleObbSDK.startNext(this);
        }
        // Finishing after the start removes this screen from the back stack.
        finish();
    }
}
