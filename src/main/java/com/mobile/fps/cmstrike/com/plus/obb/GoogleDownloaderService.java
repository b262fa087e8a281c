/*
 * Runs the expansion-file download with the licence key held in a static field.
 */
package com.mobile.fps.cmstrike.com.plus.obb;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The expansion-file download service. CommonAPP.setGoogleKey and GoogleObbSDK.setPublishKey set
 * the licence key before it starts.
 */
public class GoogleDownloaderService extends DownloaderService {
    /**
     * Static and shared with the setters that fill it; it stays empty until one of them runs.
     */
    public static String BASE64_PUBLIC_KEY = "";
}
