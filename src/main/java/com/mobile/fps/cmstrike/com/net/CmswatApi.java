/*
 * Holds string constants grouped into nested interfaces by area. Most values equal their
 * constant's own name and act as lookup keys rather than data. For example, HttpUtils passes CN
 * values to ResUtil.getString to fetch the endpoint URL before posting. A few groups break that
 * pattern, noted where they occur.
 */
package com.mobile.fps.cmstrike.com.net;

public class CmswatApi {

    /**
     * These three top-level fields are static but not final, so unlike the interface constants
     * they can be reassigned at run time.
     */
    public static String APP_ICON = "app_icon";// 多语言图标
    public static String APP_LOADING = "img_load";// 多语言加载背景


    public static String APP_COUNTRY_TYPE = "APP_COUNTRY_TYPE";// 国家

    public static interface IR {
        String API_GET_RSA = "API_GET_RSA";//获取RSA请求
        String API_GET_PRODUCT_BAZAAR = "API_GET_PRODUCT_BAZAAR";//获取商品列表
    }

    public static interface CN {
        /**
         * CN values are keys resolved by ResUtil.getString. HttpUtils, for instance, turns
         * CN_API_UC_LOGIN into the URL it posts the signed sid to.
         */
        String CN_API_REC = "CN_API_REC";

        // 视频列表地址
        String CN_API_ZHIBO_URL = "CN_API_ZHIBO_URL";

        // dll下载，热更新API
        String CN_API_DLL_UPDATE = "CN_API_DLL_UPDATE";
        String CN_API_ER_UID = "CN_API_ER_UID";

        //api-验证登录
        String CN_API_UC_LOGIN = "CN_API_UC_LOGIN";

        //api-uc支付临时订单
        String CN_API_UC_TEMP_ORDER = "CN_API_UC_TEMP_ORDER";

        //api-支付临时订单
        String CN_API_GET_ORDER_TEMP = "CN_API_GET_ORDER_TEMP";

        //api-ysdk支付订单
        String CN_PAY_YSDK = "CN_PAY_YSDK";

        //api-uc支付订单
        String CN_PAY_UC = "CN_PAY_UC";
        String CN_API_ORDER_VIVO = "CN_API_ORDER_VIVO";

    }

    public static interface EN {
        String API_GET_RECORD = "API_GET_RECORD";
    }

    public static interface API {
        String IP_API = "IP_API";//正式API
        String IP_ACCOUNT = "IP_ACCOUNT";//帐号API
        String ENV = "API_ENV";
        String DLL = "API_DLL";
        String UPDATE = "API_UPDATE";//获取更新
        /**
         * This value differs from its name: TEMP_ORDER maps to "API_GET_ORDER_TEMP", which is
         * distinct from CN.CN_API_GET_ORDER_TEMP.
         */
        String TEMP_ORDER = "API_GET_ORDER_TEMP";//获取临时订单
        String API_WAIGUA = "API_WAIGUA";//外挂监测
        String API_HEAD = "API_HEAD";//自定义头部信息
    }

    public static interface DIALOG {
        /**
         * DIALOG values carry an ND_ prefix that their constant names lack.
         */
        String CANCEL = "ND_CANCEL";
        String RETRY = "ND_RETRY";
        String OK = "ND_OK";
    }

    public static interface KEY {
        String YAYA = "KEY_YAYA_SDK";//YaYaSdk
        String YAYA_RTV = "KEY_YAYA_SDK_RTV";//YaYaRTVSdk
    }

    public static interface Country {
        String IR = "IR";//伊朗
        String EN = "EN";//英文
    }

    public static interface APP_START {
        /**
         * Unlike the other groups, APP_START values are lowercase app_ keys rather than copies of
         * the constant names.
         */
        String IS_SHOW_SLPASH = "app_is_show_slpash";
        String IS_SHOW_VIDEO = "app_is_show_video";
        String IS_OBB = "app_is_obb";
        String OBB_SIZE = "app_obb_size";
        String OBB_CODE = "app_obb_code";
        String HTTP_DNS = "app_httpdns";
    }

    public static interface UPDATE {
        String RG_VERSION_CODE = "RG_VERSION_CODE";
        String RG_VERSION2 = "RG_VERSION2";
        String RG_DYC = "RG_DYC";
        String RG_ERROR = "RG_ERROR";
        String RG_TYPE = "RG_TYPE";
        String RG_AREA = "RG_AREA";
        String QG_ERROR = "QG_ERROR";
    }
}
