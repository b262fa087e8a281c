/*
 * Network helpers for the viewer that pass through to the main app's HTTP post and MD5 code.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import com.mobile.fps.cmstrike.com.net.api.NDBaseHttpUtils;
import com.mobile.fps.cmstrike.com.ui.BaseMainActivity;
import com.mobile.fps.cmstrike.com.utils.NDMD5Utils;

public class HttpUtils {

    /**
     * Posts json as the body and returns the reply, or null on failure. The viewer is opened from
     * the main activity, whose settings the request goes by.
     */
    public static String http(String url, String json) {
        // act is set in BaseMainActivity.onCreate, so the main activity must have been created
        // first.
        return NDBaseHttpUtils.Http.post(BaseMainActivity.act, url, json);
    }

    public static String MD5(String str) {
        return NDMD5Utils.MD5(str);
    }
}
