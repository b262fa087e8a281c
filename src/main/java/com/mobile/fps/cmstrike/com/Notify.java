/*
 * Forwards platform events to Unity by sending a fixed method name per event to the game object
 * named by PLATFORM. Each message is logged, and send failures are swallowed. Simple events pass a
 * flag or a raw string. Result-style events go through getModel, which wraps them as JSON with
 * "result" and "value" and skips the send if building the JSON fails. Login success and the UC
 * payment build their own JSON. The nested classes only group calls by area; all of them share
 * SendToUnity and the same target object.
 */
package com.mobile.fps.cmstrike.com;

import android.text.TextUtils;
import android.util.Log;

import com.quaveren.cmswat.baseapi.utils.L;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class Notify {

    /**
     * Name of the Unity object that receives every message. It is static but not final, so
     * reassigning it redirects all later calls.
     */
    public static String PLATFORM = "Platform";

    /**
     * 说明：向Untiy发送消息
     *
     * @param cameraName
     * @param funcname
     * @param msg
     */
    public static void SendToUnity(String cameraName, String funcname, String msg) {
        // Exceptions from the bridge are caught here, so callers never see a failure. The log line
        // after the send runs only if the send returned normally.
        try {
            UnityPlayer.UnitySendMessage(cameraName, funcname, msg);
            L.send2Unity(cameraName + "-" + funcname + "-" + msg);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Unity", "与Unity通信失败");
        }
    }


    public static void toExit() {
        SendToUnity(PLATFORM, "PlatformExitCallback", "");
    }

    public static void toWaigua() {
        SendToUnity(PLATFORM, "detectiveWaigua", "");
    }

    public static void toRegengOk() {
        SendToUnity(PLATFORM, "regenwancheng", "");
    }

    public static void toNoRegeng() {
        SendToUnity(PLATFORM, "NoNeedRegen", "");
        L.d("PlatFormRegen_toNoRegeng");
    }

    public static void toPackageName(String packagename) {
        SendToUnity(PLATFORM, "getPackageNameCallback", packagename);
    }

    public static void toOnResume() {
        // appHomeCallback carries the app state as text: "0" here for resume, "1" in toBackground.
        SendToUnity(PLATFORM, "appHomeCallback", "0");
    }

    public static void toBackground() {
        SendToUnity(PLATFORM, "appHomeCallback", "1");
    }

    public static void toBluetoothName(String name) {
        SendToUnity(PLATFORM, "getBluetoothName", name);
    }

    public static void toIsLinkBluetoothHand(int connect) {
        // The int is sent as its decimal text, e.g. 1 becomes "1".
        SendToUnity(PLATFORM, "IsLinkBluetoothHand", String.valueOf(connect));
    }

    /**
     * WIFI / 4G
     *
     * @param val
     */
    public static void toConnect(String val) {
        SendToUnity(PLATFORM, "PlatformWifior4G", val);
    }

    /**
     * 电量
     *
     * @param val
     */
    public static void toBattery(String val) {
        SendToUnity(PLATFORM, "PlatformPower", val);
    }

    /**
     * 账号登陆回调
     */
    public static void toLoginSuccess(String val) {
        SendToUnity(PLATFORM, "PlatformLoginSuccessCallback", val);
    }


    public static void toDefaultLanguage(String s) {
        SendToUnity(PLATFORM, "PlatformLanguage", s);
    }

    /**
     * 支付数据回调
     */
    public static class Pay {

        public static void callback(int result, String value) {
            String json = getModel(result, value);
            // getModel returns "" only when building the JSON fails, and then no callback is sent
            // at all.
            if (!TextUtils.isEmpty(json)) {
                SendToUnity(PLATFORM, "PlatformPayCallback", json);
            }
        }

        /**
         * Uses the same Unity method as callback but sends productId and price without the
         * result/value wrapper. If a put fails, nothing is sent.
         */
        public static void UCCallback(String productId, String price) {
            JSONObject job1 = new JSONObject();
            try {
                job1.put("productId", productId);
                job1.put("price", price);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            SendToUnity(PLATFORM, "PlatformPayCallback", job1.toString());
        }


    }

    /**
     * 登陆回调
     */
    public static class Login {

        /**
         * @param uid       通行证uid
         * @param channelid sdk渠道id
         * @param token     通行证token
         * @param gameid    游戏id
         */

        public static void loginSuccess(String uid, String channelid, String token, String gameid) {
            // A failed put is ignored, so whatever fields were already added are still sent. A
            // null token becomes "" so the key stays present, since org.json drops keys put with
            // null. channelid is written twice, also as channelid2.
            JSONObject job1 = new JSONObject();
            try {
                job1.put("uid", uid);
                job1.put("channelid", channelid);
                job1.put("token", TextUtils.isEmpty(token) ? "" : token);
                job1.put("gameid", gameid);
                job1.put("channelid2", channelid);
            } catch (Exception e) {
            }

            SendToUnity(PLATFORM, "PlatformLoginSuccessCallback", job1.toString());

        }


        public static void loginFail(int result, String value) {
            String json = getModel(result, value);
            if (!TextUtils.isEmpty(json)) {
                SendToUnity(PLATFORM, "PlatformLoginFailCallback", json);
            }
        }


        public static void exit(int result, String msg) {
            String json = getModel(result, msg);
            if (!TextUtils.isEmpty(json)) {
                SendToUnity(PLATFORM, "PlatformExitGameCallback", json);
            }
        }


        public static void sdkInit() {
            // Always reports initialization with the fixed flag "1"; no failure variant exists
            // here.
            SendToUnity(PLATFORM, "PlatformSDKInitCallback", "1");
        }

        public static void loginOut(int result, String msg) {
            String json = getModel(result, msg);
            if (!TextUtils.isEmpty(json)) {
                SendToUnity(PLATFORM, "PlatformLogoutCallback", json);
            }
        }
    }

    /**
     * Example: getModel(0, "ok") yields a JSON object with result 0 and value "ok". A null value
     * leaves the value key out.
     */
    public static String getModel(int result, String value) {
        JSONObject job1 = new JSONObject();
        try {
            job1.put("result", result);
            job1.put("value", value);
        } catch (Exception e) {
            // 本地json拼接失败，返回空字符串
            return "";
        }
        return job1.toString();
    }

    /**
     * 游戏 账号id
     */
    public static class Role {
        public static void gameId(String value) {
            SendToUnity(PLATFORM, "PlatformGetGameid", value);
        }
    }


    public static class YaYa {
        /**
         * PlatformMicrophone receives "1" here and "0" from micPrmOff.
         */
        public static void micPrmOn() {
            SendToUnity(PLATFORM, "PlatformMicrophone", "1");
        }

        public static void micPrmOff() {
            SendToUnity(PLATFORM, "PlatformMicrophone", "0");
        }
    }

    public static class SDK {
        public static void fbid(String fbid){
            SendToUnity(PLATFORM, "PlatformFacebookInfo", fbid);
        }
    }
}
