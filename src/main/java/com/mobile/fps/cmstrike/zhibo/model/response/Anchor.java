/*
 * One ranked anchor entry, inheriting result and msg; upnum is kept as a string.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

public class Anchor extends BaseResponse {
    public int anchorUid;//用户ID
    public String anchorNickname;//昵称
    public String upnum;//点赞数
    public int rank;//名次
}
