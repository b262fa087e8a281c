/*
 * Account counters shared by responses; the two remaining-count fields are strings, the gold and
 * diamond balances longs.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

public class General extends BaseResponse {
    public String accentionnumber;//剩余关注次数
    public String upnum;//剩余点赞次数
    public long goldnum;//用户金币数据
    public long diamondnum;//用户钻石数量
}
