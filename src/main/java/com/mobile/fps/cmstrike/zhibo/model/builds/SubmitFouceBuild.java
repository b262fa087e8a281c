/*
 * Follow or unfollow request for an anchor, turning a boolean into the numeric action code and
 * signing playerid, anchorUid, timestamp and the key.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;

/**
 * action - 关注状态（1 关注 2 取消关注）
 */
public class SubmitFouceBuild extends GeneralBuild {

    public int anchorUid;
    public int action;

    public SubmitFouceBuild(int playerid, int anchorUid, boolean isFouce) {
        super(playerid);
        this.anchorUid = anchorUid;
        // true becomes 1 and false 2; no other value is ever produced here.
        this.action = isFouce ? 1 : 2;
    }

    @Override
    public String toSigned() {
        sign = toSign(playerid + "" + anchorUid + timestamp + BaseNetwork.KEY);
        return sign;
    }
}
