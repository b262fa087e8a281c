/*
 * Wraps the account, payment, push and record endpoints. Most methods append a relative path from
 * NDENConfig to the API_HEAD resource, build a JSON body with a ten-digit seconds timestamp and an
 * MD5 signature of selected fields plus a shared key, and post it through Http.post. The signed
 * fields differ per endpoint and are joined with no separator, so their order must match what the
 * server recomputes. Methods returning void drop the reply, and because Http.post and Http.get
 * catch their own failures, those callers never learn of a failed request.
 */
package com.mobile.fps.cmstrike.com.net.en;

import android.content.Context;
import android.net.Uri;

import com.mobile.fps.cmstrike.com.net.api.NDAPI;
import com.mobile.fps.cmstrike.com.net.api.NDBaseHttpUtils;
import com.mobile.fps.cmstrike.com.utils.NDMD5Utils;
import com.mobile.fps.cmstrike.com.utils.ResUtil;

import org.json.JSONObject;

public class NDENAPI extends NDAPI implements NDENConfig {

    /**
     * @param context
     * @param gameid       游戏ID
     * @param serverid     区服ID
     * @param uid          游戏账号ID
     * @param flag
     * @return
     * 		key=md5(gameid+serverid+uid+timestamp+secretkey)
     * @throws Exception
     */
    public static String get_record(Context context,String gameid,String serverid,String uid,String flag) throws Exception{
        // Unlike the other calls, the address comes from the API_GET_RECORD resource and the
        // signature uses secretkeyCmswat, sent under the field key.
        String url = ResUtil.getString(context, "API_GET_RECORD");
        JSONObject job = new JSONObject();
        // The ten leading digits of the millisecond clock are the seconds count, e.g.
        // 1234567890123 gives 1234567890; every method here derives it the same way.
        String timestamp = String.valueOf(System.currentTimeMillis()).substring (0, 10);
        job.put("uid", uid);
        job.put("flag", flag);
        job.put("gameid", gameid);
        job.put("serverid", serverid);
        job.put("timestamp", timestamp);
        job.put("key", NDMD5Utils.MD5(gameid + serverid + uid + timestamp+NDENConfig.secretkeyCmswat));
        // Sent via the inherited Http.post, so a failed request returns null rather than throwing.
        return NDBaseHttpUtils.Http.post(context, url, job.toString());
    }

    public static String http_fast_reg_mcode(Context context,String gameid,String mcode)throws Exception{
        String url = getApiHead(context) + url_fast_reg_mcode;
        // The body fields and the appkey are built by ACCOUNT.regist with this class's secretkey.
        return ACCOUNT.regist(context, url, secretkey, gameid, mcode);
    }


    /**
     * @param context
     * @param uid
     * @param sku
     * @param serverid
     * @return
     * @throws Exception
     */
    public static String http_game_check_item_canpay(Context context,String uid,String sku,String serverid) throws Exception{
        String url = getApiHead(context) + url_game_check_item_canpay;
        JSONObject job = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring (0, 10);
        job.put("uid", uid);
        job.put("sku", sku);
        job.put("serverid", serverid);
        // This endpoint names the timestamp field time and signs only uid and time with
        // secretkeyEN; sku and serverid are sent unsigned.
        job.put("time", timestamp);
        job.put("key", NDMD5Utils.MD5(uid + timestamp + NDENConfig.secretkeyEN));
        return NDBaseHttpUtils.Http.post(context, url, job.toString());
    }


    public static String http_game_map_uid(Context context,String uid,String uid_game,String rolename,String serverid) throws Exception{
        String url = getApiHead(context) + url_game_map_uid;
        JSONObject job = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring (0, 10);
        job.put("uid", uid);
        job.put("uid_game", uid_game);
        job.put("rolename", rolename);
        job.put("serverid", serverid);
        job.put("time", timestamp);
        // The signature covers uid, uid_game and time; rolename and serverid are not part of it.
        job.put("key", NDMD5Utils.MD5(uid+uid_game+timestamp+NDENConfig.secretkeyEN));
        return NDBaseHttpUtils.Http.post(context, url, job.toString());
    }

    public static String http_login(Context context,String gameid,String username,String password)throws Exception{
        String url = getApiHead(context) + url_login;
        // Delegates body and appkey construction to ACCOUNT.login, passing the shared secretkey.
        return ACCOUNT.login(context, url, secretkey, gameid, username, password);
    }

    public static String http_fblogin(Context context,String gameid,String fbid,String fbname)throws Exception{
        String url = getApiHead(context) + url_fblogin;
        JSONObject job = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring (0, 10);
        job.put("fbid", fbid);
        job.put("fbname", fbname);
        job.put("gameid", gameid);
        job.put("timestamp", timestamp);
        // fbname is sent but not signed; for example, fbid 5, gameid 7 and timestamp 1234567890
        // sign the text 571234567890 followed by the key.
        job.put("appkey", NDMD5Utils.MD5(fbid+gameid+timestamp+secretkey));
        return NDBaseHttpUtils.Http.post(context, url, job.toString());
    }

    public static String http_gglogin(Context context, String gameid, String ggemail) throws Exception {
        String url = getApiHead(context) + url_gglogin;
        JSONObject job = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring (0, 10);
        // The ggemail argument is sent under the field name googleemail.
        job.put("googleemail", ggemail);
        job.put("gameid", gameid);
        job.put("timestamp", timestamp);
        job.put("appkey", NDMD5Utils.MD5(ggemail + gameid + timestamp+secretkey));
        return NDBaseHttpUtils.Http.post(context, url, job.toString());
    }

    public static String http_register(Context context, String gameid, String username,String password,String email) throws Exception {
        String url = getApiHead(context) + url_register;
        JSONObject job = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring (0, 10);
        job.put("username", username);
        job.put("password", password);
        job.put("email", email);
        job.put("gameid", gameid);
        job.put("timestamp", timestamp);
        // email is sent but left out of the signature, which follows the same order as the login
        // signature.
        job.put("appkey", NDMD5Utils.MD5(username + gameid + timestamp+secretkey));
        return NDBaseHttpUtils.Http.post(context, url, job.toString());
    }

    public static String http_forgetpassword(Context context, String gameid, String email) throws Exception {
        String url = getApiHead(context) + url_forgetpassword;
        JSONObject job = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring (0, 10);
        job.put("email", email);
        job.put("gameid", gameid);
        job.put("timestamp", timestamp);
        // Here email, not a username, leads the signed text.
        job.put("appkey", NDMD5Utils.MD5(email + gameid + timestamp+secretkey));
        return NDBaseHttpUtils.Http.post(context, url, job.toString());
    }

    public static String http_changepassword(Context context, String gameid, String username, String psw, String newpsw) throws Exception {
        String url = getApiHead(context) + url_changepassword;
        JSONObject job = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring (0, 10);
        job.put("username", username);
        job.put("password", psw);
        job.put("newpassword",newpsw);
        job.put("gameid", gameid);
        job.put("timestamp", timestamp);
        // Neither the old nor the new password enters appkey; only username, gameid and timestamp
        // are signed.
        job.put("appkey", NDMD5Utils.MD5(username + gameid + timestamp+secretkey));
        return NDBaseHttpUtils.Http.post(context, url, job.toString());
    }

    public static void http_pay(Context context, String gameid, String uid, String rolename, String sid, String sku, String amount,String orderid,String failreason, int state ) throws Exception {
        String url = getApiHead(context) + url_pay;
        JSONObject job = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring (0, 10);
        job.put("uid", uid);
        job.put("rolename", rolename);
        job.put("sid", sid);
        job.put("sku", sku);
        job.put("amount", amount);
        // channel is always 1 and currency always USD, whatever the caller's sku or amount.
        job.put("channel", 1);
        job.put("currency", "USD");
        job.put("orderid", orderid);
        job.put("failreason", failreason);
        job.put("state", state);
        job.put("gameid", gameid);
        job.put("timestamp", timestamp);
        // amount is signed as the same string that is sent, so formatting such as 1.0 versus 1
        // changes the signature.
        job.put("appkey", NDMD5Utils.MD5(uid + gameid + amount + orderid + timestamp+secretkey));
        // The reply is discarded and Http.post catches its own failures, so a failed request is
        // not reported to the caller.
        NDBaseHttpUtils.Http.post(context, url, job.toString());
    }

    public static void http_tapjoyspend(Context context, String gameid, String uid, int spendpoint, int pointleft) throws Exception {
        String url = getApiHead(context) + url_tapjoyspend;
        JSONObject job = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring (0, 10);
        job.put("uid", uid);
        // spendpoint and pointleft go out as JSON numbers but are not signed; appkey covers only
        // uid and timestamp.
        job.put("spendpoint", spendpoint);
        job.put("pointleft", pointleft);
        job.put("gameid", gameid);
        job.put("timestamp", timestamp);
        job.put("appkey", NDMD5Utils.MD5(uid + timestamp+secretkey));
        NDBaseHttpUtils.Http.post(context, url, job.toString());
    }

    public static void http_devli(Context context, String gameid, String orderid, String uid, String packname, String sku, String googletoken ,
                                  String ext1, String ext2, String ext3 ,String referenceId) throws Exception {
        String url = getApiHead(context) + url_devli;
        JSONObject job = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring (0, 10);
        job.put("gameid", gameid);
        job.put("uid", uid);
        job.put("packname", packname);
        job.put("sku", sku);
        job.put("googletoken", googletoken);
        job.put("timestamp", timestamp);
        //md5(orderid+gameid+uid+timestamp+secretkey)
        job.put("appkey", NDMD5Utils.MD5(orderid + gameid + uid + timestamp+secretkey));
        // Field insertion order does not matter to the signature, which is computed from the
        // arguments; ext1 to ext3 and referenceId are not signed.
        job.put("orderid", orderid);
        job.put("ext1", ext1);
        job.put("ext2", ext2);
        job.put("ext3", ext3);
        job.put("referenceId", referenceId);
        NDBaseHttpUtils.Http.post(context, url, job.toString());
    }

    public static String http_fastreg(Context context, String gameid) throws Exception {
        String url = getApiHead(context) + url_fastreg;
        JSONObject job = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring (0, 10);
        job.put("gameid", gameid);
        job.put("timestamp", timestamp);
        // The smallest signature here: gameid and timestamp only.
        job.put("appkey", NDMD5Utils.MD5(gameid + timestamp+secretkey));
        return NDBaseHttpUtils.Http.post(context, url, job.toString());
    }

    public static String http_bindGoogleGame(Context context, String gameid, String uid, String googlegameemail) throws Exception {
        String url = getApiHead(context) + url_bindGoogleGame;
        JSONObject job = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring (0, 10);
        job.put("uid", uid);
        job.put("googleemail", googlegameemail);
        job.put("gameid", gameid);
        job.put("timestamp", timestamp);
        // uid and gameid are sent but not covered by appkey, which signs only the email and
        // timestamp.
        job.put("appkey", NDMD5Utils.MD5(googlegameemail + timestamp+secretkey));
        return NDBaseHttpUtils.Http.post(context, url, job.toString());
    }

    public static String http_bindFacebook(Context context, String gameid,String uid,String fbid) throws Exception {
        String url = getApiHead(context) + url_bindFacebook;
        JSONObject job = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring (0, 10);
        job.put("uid", uid);
        job.put("fbid", fbid);
        job.put("gameid", gameid);
        job.put("timestamp", timestamp);
        // As with the email binding, only fbid and timestamp are signed; uid and gameid are not.
        job.put("appkey", NDMD5Utils.MD5(fbid + timestamp+secretkey));
        return NDBaseHttpUtils.Http.post(context, url, job.toString());
    }

    //上报gcm, device=1 表示android
    public static void http_gcm_record(Context context, String gameid,String uid,String regid,String sid) throws Exception {
        // No timestamp is involved, so the key is the same for every call with the same inputs;
        // values go into the query unencoded.
        String md5key = NDMD5Utils.MD5(gameid + uid + regid + secretkey);
        String url = getApiHead(context) + url_gcm_record+"?gameid="+gameid+"&uid="+uid+"&regid="+regid+"&key="+md5key+"&sid="+sid+"&device=1";
        NDBaseHttpUtils.Http.get(context, url);
    }

    //取消gcm上报
    public static void http_gcm_unrecord(Context context, String gameid,String uid) throws Exception {
        // Same scheme as http_gcm_record, with regid dropped from both the key and the query.
        String md5key = NDMD5Utils.MD5(gameid + uid + secretkey);
        String url = getApiHead(context) + url_gcm_unrecord+"?gameid="+gameid+"&uid="+uid+"&key="+md5key;
        NDBaseHttpUtils.Http.get(context, url);
    }

    public static void appindex_record(Context context, String host, String gamename){
        // The only method here that escapes its query values with Uri.encode and the only one that
        // sends no signature; its path is a literal rather than an NDENConfig entry.
        String url = getApiHead(context) + "appindex/record.php"+"?host="+Uri.encode(host)+"&game="+Uri.encode(gamename);
        NDBaseHttpUtils.Http.get(context, url);
    }
}
