/*
 * Request sending a gift of giftnum items of giftid to an anchor, with the sender's name and VIP
 * level; the signature covers only playerid, anchorUid and timestamp.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;

public class SubmitGiftBuild extends GeneralBuild {
    public String playername;
    public int viplevel;
    public int anchorUid;
    public int giftid;
    public int giftnum;

    /**
     * Argument order differs from field order: name, level, then anchorUid, giftid, giftnum, so
     * swapping int arguments compiles silently.
     */
    public SubmitGiftBuild(int playerid, String playerName, int level, int anchorUid, int giftid, int giftnum) {
        super(playerid);
        this.anchorUid = anchorUid;
        this.playername = playerName;
        this.viplevel = level;
        this.giftid = giftid;
        this.giftnum = giftnum;
    }

    @Override
    public String toSigned() {
        sign = toSign(playerid + "" + anchorUid + timestamp + BaseNetwork.KEY);
        return sign;
    }
}
