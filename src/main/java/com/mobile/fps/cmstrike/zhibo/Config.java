package com.mobile.fps.cmstrike.zhibo;

/**
 * Every field here is implicitly public static final, so the values are copied into callers at
 * compile time. After changing one, rebuild every class that reads it.
 */
public interface Config {

    String TAG = "cs_zhibo";

    /**
     * <p>礼物ID</p>
     */
    // 飞机
    int GIFT_ID_AIRCRAFT = 104;
    // 火箭
    int GIFT_ID_ROCKET = 105;
    // 汽车
    int GIFT_ID_CAR = 106;
    // 城堡
    int GIFT_ID_CASTLE = 107;
    // 游艇
    int GIFT_ID_YACHT = 108;

    /**
     * <p>礼物数目</p>
     */
    int DEFAULT_GIFT_NUM = 1;
    // 最小礼物数
    int MIN_GIFT_NUM = 1;
    // 最大礼物数
    int MAX_GIFT_NUM = 20;

    /**
     * <p>弹幕参数</p>
     */
    // 弹幕显示时间
    int DANMUKU_TIME = 3;
    // 最多弹幕个数
    int DANMUKU_NUMBER = 200;

    // sha存储文件
    String SHA_DEVICE_DIP = "DEVICE_DIP";
    // 屏幕亮度sha存储
    String SHA_DANMUKU_SCREEN_LIGHT = "screen_light";
    // 弹幕速度sha存储
    String SHA_DANMUKU_SPPED = "danmuku_speed";
    // 弹幕字体尺寸
    String SHA_DANMUKU_TEXT_SIZE = "danmuku_text_size";
    // 弹幕 透明度
    String SHA_DANMUKU_TEXT_APLHA = "danmuku_text_alpha";

    // 默认弹幕速度
    int DEFAULT_SPEED = 5;

    // 最小弹幕速度
    int MIN_SPEED = 3;

    // 最大弹幕速度
    int MAX_SPEED = 8;


    // 默认弹幕字体
    int DEFAULT_TEXT_SIZE = 18;

    // 最小(有效)弹幕字体
    int MIN_TEXT_SIZE = 12;

    // 最大(有效)弹幕字体
    int MAX_TEXT_SIZE = 36;

    // 默认弹幕透明度
    int DEFAULT_TEXT_ALPHA = 0;

    // 最小(有效)弹幕透明度
    int MIN_TEXT_ALPHA = 0;

    // 最大(有效)弹幕透明度
    int MAX_TEXT_ALPHA = 255;

    // 最大屏幕亮度
    int MAX_SCREEN_LIGHT = 255;

    int TIME_DEFAULT_TIMER = 2000;

    // 计时限定误差
    int TIME_ERROR_TIME = 1000;

    int DEFAULT_SCREEN_DP = 1;

    // 主播Uid
    String INTENT_ANCHOR_UID = "intent_anchor_uid";

    // 每次刷新页面时间间隔
    int TIME_REFRESH_PAGE = 10000;

    // 每次礼物显示时间
    int GIFT_SHOW_TIME = 3000;
}
