/*
 * Live room tile; seenum is kept as a string.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

public class ZhiboItem {
    public int anchorUid;//用户ID
    public String anchorNickname;//昵称
    public String title;//直播间标题
    public String seenum;//观看人数
    public String thumbnail;//缩略图地址
    public int index;//下标
}
