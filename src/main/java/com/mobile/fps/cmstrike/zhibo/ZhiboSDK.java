/*
 * Sets up and opens the live viewer from a plain Context. init stores the key and base address in
 * BaseNetwork's static fields. start stores the player in Data's static fields, which the room
 * screens pass to their requests, then opens the hub.
 */
package com.mobile.fps.cmstrike.zhibo;

import android.content.Context;
import android.content.Intent;

import com.mobile.fps.cmstrike.com.utils.SharedPreUtil;
import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;
import com.mobile.fps.cmstrike.zhibo.utils.Data;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Entry of the live-stream viewer: init sets the server, start keeps the player and opens the hub.
 */
public class ZhiboSDK {

    public static void init(String key, String api) {
        BaseNetwork.KEY = key;
        BaseNetwork.BaseAPI = api;
    }

    /**
     * Ids that are not numbers count as 0. The last argument is not used.
     */
    public static void start(Context context, String playerid, String rolename, String rolelevel, String serverid, long time) {
        Data.play_id = toInt(playerid);
        Data.play_name = rolename;
        Data.play_level = toInt(rolelevel);
        Data.server_id = toInt(serverid);
        SharedPreUtil.putFloatValue(context, Config.SHA_DEVICE_DIP, context.getResources().getDisplayMetrics().density);
        if (!ImageLoader.getInstance().isInited()) {
            // Initialised only once, with the application context so the loader does not keep the
            // caller alive.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        Intent intent = new Intent(context, ZhiboLiveActivity.class);
        // Needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static int toInt(String s) {
        try {
            // Trimming allows padding, so " 42 " gives 42; null throws inside the try and gives 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
