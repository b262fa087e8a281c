/*
 * One danmaku message, filled either from a server feed or locally by the two-argument
 * constructor.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

public class Danmuku {
    public String playername;
    public int id;
    public String danmakutext;//弹幕内容
    public int playerid;//用户ID
    public String sendtime;//发送时间戳
    public int viplevel;
    public byte isFliter=0;//是否是本地数据
    public int index;//下标

    public Danmuku(){}
    /**
     * Local entries get isFliter 1 and the current time in milliseconds as sendtime; id,
     * playername and viplevel stay at defaults.
     */
    public Danmuku(int playerId,String text){
        isFliter=1;
        this.danmakutext=text;
        this.playerid=playerId;
        sendtime=System.currentTimeMillis()+"";
    }
}
