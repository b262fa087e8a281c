/*
 * One gift event from the feed, plus extra fields below the item marker.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

public class Gift {
    public String gifticon;//用户所送礼物的ICON
    public int giftnum;//用户所送个数
    public String giftname;//用户所送礼物名称
    public String sendtime;//用户发送礼物时间戳
    public int giftid;//用户所送礼物id
    public String text;//用户所送礼物赠言
    public int playerid;//用户ID
    public String playername;//用户游戏名称
    public int viplevel;//用户VIP等级
    public int effect;//特效(0 无特效 1 有特效)

    /**************************item**********************************/
    public int index;
    public String nameItem;
    public String iconItem;
    /**
     * Starts false for every gift, including ones read from the feed.
     */
    public boolean isToast = false;
}
