package com.mobile.fps.cmstrike.com.plus.obb;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The expansion-file download service. CommonAPP.setGoogleKey and GoogleObbSDK.setPublishKey set
 * the licence key before it starts.
 */
public class GoogleDownloaderService extends DownloaderService {
    public static String BASE64_PUBLIC_KEY = "";
    public static final byte[] SALT = new byte[]{
            7, -31, 64, 12, -88, 3, 45, -9, 110, -57, 21, 90, -4, 33, -120, 8, 66, -15, 2, 99};

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return GoogleAlarmReceiver.class.getName();
    }
}
