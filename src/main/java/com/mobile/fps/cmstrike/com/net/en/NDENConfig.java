/*
 * Relative endpoint paths that NDENAPI appends to the API_HEAD resource value, plus three shared
 * keys for its MD5 signatures: secretkey for most calls, secretkeyCmswat for get_record, and
 * secretkeyEN for the item check and uid mapping.
 */
package com.mobile.fps.cmstrike.com.net.en;

/**
 * 接口路径与签名密钥
 */
public interface NDENConfig {
    String url_login="login/login_normal.php";
    String url_fblogin="login/login_fb.php";
    String url_gglogin="login/login_google.php";
    String url_gcm_record="push/record.php";
    String url_gcm_unrecord="push/unrecord.php";
    String url_register="login/reg.php";
    String url_forgetpassword="login/forget_psw.php";
    String url_changepassword ="login/change_psw.php";
    String url_pay ="purchase/pur.php";
    String url_devli ="purchase/delivergoods.php";
    String url_fastreg ="login/fast_reg.php";
    String url_fast_reg_mcode ="login/fast_reg_mcode.php";
    String url_record ="pay/getPayDetailInfo.php";
    String url_bindFacebook = "login/bind_fb.php";
    String url_bindGoogleGame ="login/bind_gg.php";
    String url_tapjoyspend ="tapjoy/spend.php";//自定义tapjoy

    /**
     * These two entries are full addresses rather than paths relative to API_HEAD.
     */
    String url_game_check_item_canpay ="http://game.example/cmbox/pay/check_item_canbuy.php";//检查道具能否购买
    String url_game_map_uid ="http://game.example/cmbox/user/ltuid_map_csuid.php";//映射第三方账号

    String secretkey= "YOUR_SECRET_KEY";
    String secretkeyCmswat= "YOUR_CMSWAT_SECRET_KEY";
    String secretkeyEN= "YOUR_EN_SECRET_KEY";


}
