/*
 * Base for request classes whose subclass constructors send a request, keep the response text in
 * data and build a parser over it. Callers then read getSuccess, getMessage and the subclass's
 * getData.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.net.parser.BaseParser;

/**
 * 网络最基类
 *
 */
public abstract class BaseNetwork {
	/**
	 * Each endpoint URL below is built from BaseAPI when an instance is created, so BaseAPI must
	 * be assigned before any subclass is constructed; later changes reach only new instances.
	 */
	public static String BaseAPI;

	public static String KEY;
	//接口返回的数据
	public String data;
	
	//已使用过的API-****************************************************************
	public String GET_USER_INFO=BaseAPI+"getuserinfo.php";//获取主播信息
	public String GET_PAGE=BaseAPI+"getpage1.php";//获取页面数据
	public String GET_ROOM_INFO=BaseAPI+"getroominfo.php";//获取房间信息
	public String SUBMIT_GOOD=BaseAPI+"up.php";//点赞
	public String SUBMIT_FOUCE=BaseAPI+"attentionAnchor.php";//关注
	public String SUBMIT_DANMUKU=BaseAPI+"sendDanmaku.php";//发弹幕
	public String GET_ANCHOR_RANK=BaseAPI+"getAnchorRank.php";//获取排行榜
	public String GET_DANMUKU_GIFT=BaseAPI+"getDanmaku.php";//获取弹幕和弹幕礼物
	public String SUBMIT_GIFT=BaseAPI+"sendgift.php";//送礼物接口
	public String GET_DISPLAY_GIFT=BaseAPI+"getGiftList.php";//获取所有能显示的礼物
	public String GET_ROOMS=BaseAPI+"getrooms.php";//展示直播间列表


	
	protected BaseParser parser;
	protected Context context;

	// ************************************************************************

	public abstract Object getData() throws Exception;

	// 构造方法
	public BaseNetwork(Context context) {
		this.context = context;
	}

	/** 返回数据接口状态 */
	public boolean getSuccess() {
		// True only when a parser exists and reports status 0.
		return ! ((parser == null) || (parser.getSuccess() != 0));

	}

	/** 返回数据提示信息 */
	public String getMessage() {
		return parser != null ? parser.getMessage() : "";
	}
}
