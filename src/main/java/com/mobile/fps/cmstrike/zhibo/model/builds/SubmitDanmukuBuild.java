/*
 * Request posting a danmaku text to an anchor, carrying the sender's name and VIP level; only
 * playerid, anchorUid and timestamp enter the signature.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;

public class SubmitDanmukuBuild extends GeneralBuild {

    public int anchorUid;
    public int viplevel;
    public String playername;
    public String danmaku;

    /**
     * Parameter names differ from the serialized field names: level goes to viplevel, playName to
     * playername and text to danmaku.
     */
    public SubmitDanmukuBuild(int playerid, int anchorUid, int level, String playName, String text) {
        super(playerid);
        this.anchorUid = anchorUid;
        this.viplevel=level;
        this.playername=playName;
        this.danmaku=text;
    }

    @Override
    public String toSigned() {
        // Same playerid-anchorUid-timestamp-key order as the other anchor requests, so the text
        // itself is not hashed.
        sign = toSign(playerid + "" + anchorUid + timestamp + BaseNetwork.KEY);
        return sign;
    }
}
