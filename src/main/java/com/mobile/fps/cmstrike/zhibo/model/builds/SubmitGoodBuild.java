/*
 * Like request for an anchor carrying the sender's game name and VIP level, signed over playerid,
 * anchorUid, timestamp and the key.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;

public class SubmitGoodBuild extends GeneralBuild {

    public int anchorUid;
    public int viplevel;//用户VIP等级
    public String playername;//用户游戏名
    /**
     * Argument order is anchorUid, name, level, unlike SubmitGiftBuild where the name comes first.
     */
    public SubmitGoodBuild(int playerid, int anchorUid,String playername,int level) {
        super(playerid);
        this.playername=playername;
        this.anchorUid = anchorUid;
        this.viplevel=level;
    }

    @Override
    public String toSigned() {
        sign = toSign(playerid + "" + anchorUid + timestamp + BaseNetwork.KEY);
        return sign;
    }
}
