/*
 * Like-ranking entry, using the field names archorUid and archorNickname as they stand.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

public class GoodListItem {
    public int archorUid;//主播ID
    public String archorNickname;//主播昵称
    public int rank;//名次
    public String upnum;//点赞数量
}
