/*
 * Builds request URLs and JSON bodies for the game's update, dll, payment and account endpoints,
 * then sends them through the inherited Http helper, which returns the reply text or null. Base
 * addresses come from string resources read by ResUtil, so each method's target depends on the
 * packaged resources. The GET calls put every parameter in the query string, while Pay and ACCOUNT
 * post a JSON body. The account calls add a ten-digit timestamp and an MD5 appkey that the server
 * can recompute with the same shared key.
 */
package com.mobile.fps.cmstrike.com.net.api;

import android.app.Activity;
import android.content.Context;

import com.mobile.fps.cmstrike.com.utils.NDMD5Utils;
import com.mobile.fps.cmstrike.com.utils.ResUtil;
import com.mobile.fps.cmstrike.com.utils.SystemUtil;

import org.json.JSONObject;

public class NDAPI extends NDBaseHttpUtils implements NDHttpConfig{

    /**
     * Reads the base address from the string resource named API_HEAD; NDENAPI prefixes its
     * relative endpoint paths with this value.
     */
    public static String getApiHead(Context context){
        return getApiHead(context,"API_HEAD");
    }

    public static String getApiHead(Context context,String flag){
        return ResUtil.getString(context,flag);
    }


    /**
     * 根据游戏包名,渠道id 获取更新信息
     * @param context
     * @param packagename
     * @param versioncode
     * @param channelid
     * @return
     * @throws Exception
     */
    public static String getUpdate(Context context,String packagename,int versioncode,String channelid) throws Exception {
        // Parameters are joined without URL encoding, so callers must pass query-safe text;
        // product comes from the API_ENV resource and platform is always android.
        String url = ResUtil.getString(context,"API_UPDATE") + "?packagename="+packagename
                +"&versioncode="+versioncode+"&channelid="+channelid+"&platform="+PLATFORM
                +"&product="+ResUtil.getString(context,"API_ENV");
        return Http.get(context,url);
    }

    /**
     * 获取dll信息
     * @param act
     * @param dlltype   dll类别
     * @param area      区域
     * @param nowdllversioncode 当前dll版本号
     * @param version2
     * @param apkVersioncode
     * @return
     * @throws Exception
     */
    public static String getDll(Activity act, String dlltype, String area,int nowdllversioncode, String version2,int apkVersioncode)throws Exception{
        // Same pattern as getUpdate, with pack set to the running app's package name; despite the
        // throws clause, a failed request yields null because Http.get catches its own errors.
        String url = ResUtil.getString(act, "API_DLL") + "?platform=" + PLATFORM + "&type=" + dlltype + "&area=" + area + "&version=" + nowdllversioncode + "&version2="
                + version2 + "&pack=" + act.getPackageName()+"&apkversioncode="+apkVersioncode+"&product=" + ResUtil.getString(act, "API_ENV");
        return Http.get(act, url);
    }

    public static String getWaiGua(Context context){
        // The whole address comes from the API_WAIGUA resource with no query added.
        String url = ResUtil.getString(context, "API_WAIGUA");
        return Http.get(context, url);
    }


    public static class Pay{
        /**
         *   获取临时订单号
         *   json:{"packagename":"","channelid":"","sdkuserid":"","playerid":"","serverid":"","productid":"","ext":""}
         *
         */
        public static String getTempOrder(Context context, String url,String sdkuserid ,String  playerid, String serverid ,String productid,String ext) throws Exception {
            // packagename comes from the context and channelid from SystemUtil, so only the player
            // and product fields vary per call; the body goes to the caller's url unchanged.
            JSONObject job = new JSONObject();
            job.put("packagename", context.getPackageName());
            job.put("channelid", SystemUtil.getChannelid(context));
            job.put("sdkuserid", sdkuserid);
            job.put("playerid", playerid);
            job.put("serverid", serverid);
            job.put("productid", productid);
            job.put("ext", ext);
            return Http.post(context, url, job.toString());
        }



    }



    public static class ACCOUNT{
        /**
         * @param url
         * @param secretkey  秘钥,参数md5使用
         * @param gameid     SDK 游戏的gameid
         * @param mcode      机器码
         * @return
         * @throws Exception
         */
        public static String regist(Context context,String url,String secretkey,String gameid,String mcode) throws Exception {
            JSONObject job = new JSONObject();
            // The first ten digits of the millisecond clock are whole seconds, e.g. 1234567890123
            // becomes 1234567890.
            String timestamp = String.valueOf(System.currentTimeMillis()).substring (0, 10);
            job.put("gameid", gameid);
            job.put("mcode", mcode);
            job.put("timestamp", timestamp);
            //md5(gameid + timestamp +secretkey)
            job.put("appkey", NDMD5Utils.MD5(gameid + timestamp+secretkey));
            return Http.post(context, url, job.toString());
        }

        /**
         * @param url
         * @param secretkey  秘钥,参数md5使用
         * @param gameid     SDK 游戏的gameid
         * @param username   用户名
         * @param password   密码
         * @return
         * @throws Exception
         */
        public static String login(Context context,String url,String secretkey,String gameid,String username,String password) throws Exception {
            JSONObject job = new JSONObject();
            String timestamp = String.valueOf(System.currentTimeMillis()).substring (0, 10);
            job.put("username", username);
            job.put("password", password);
            job.put("gameid", gameid);
            job.put("timestamp", timestamp);
            //md5(username +gameid+ timestamp +secretkey)
            job.put("appkey", NDMD5Utils.MD5(username+gameid+timestamp+secretkey));
            return Http.post(context, url, job.toString());
        }

    }
}
