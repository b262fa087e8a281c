/*
 * Base for request payloads: toJson asks the subclass's toSigned to fill sign, then serializes
 * this object's public fields with JsonBuild, so every field, sign included, is sent.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.http.HttpUtils;
import com.mobile.fps.cmstrike.zhibo.utils.Data;

public abstract class BaseRequest {
    public int playerid;
    public int serverid;
    public String timestamp;
    public String sign;

    /**
     * Stamps the current server id and the time in milliseconds as a decimal string, which
     * subclass signatures include.
     */
    public BaseRequest() {
        serverid = Data.server_id;
        timestamp = System.currentTimeMillis() + "";
    }

    /**
     * Sets no fields, so serverid stays 0 and timestamp stays null.
     */
    public BaseRequest(Context context) {
    }

    public String toJson() {
        String json = "";
        try {
            // Signing runs before serialization so sign is set when the fields are read; any
            // failure prints the stack trace and returns an empty string.
            toSigned();
            JsonBuild jsonBuild = new JsonBuild().setModel(this);

            json = jsonBuild.toJson();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    public abstract String toSigned();

    public String toSign(String str) {
        return HttpUtils.MD5(str);
    }
}
