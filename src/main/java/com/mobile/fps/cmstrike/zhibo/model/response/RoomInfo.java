/*
 * Detail of one live room, including follow state and the stream address.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

public class RoomInfo {
    public int anchorUid;//用户ID
    public int roomId;//直播间房号
    public String title;//直播间标题
    public String anchorNickname;//主播昵称
    public int isaccention;//是否关注(1:已关注 2:未关注)
    public String seenumber;//观看人数
    public String accentionnumber;//剩余几次关注机会
    public String upnum;//获得赞数量
    public String liveurl;//直播地址


    /**
     * True only when isaccention is 1; 2 and any other value read as not followed.
     */
    public boolean isFouce() {
        return isaccention == 1;
    }
}
