/*
 * Request for an anchor's danmaku and gift feed, adding anchorUid to the signature while second
 * and number go out unsigned.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;

public class GetDanmukuGiftBuild extends GeneralBuild {
    public int anchorUid;
    /**
     * Defaults sent unless a caller overwrites them: 3 and 200.
     */
    public int second = 3;
    public int number = 200;

    public GetDanmukuGiftBuild(int playerid, int anchorUid) {
        super(playerid);
        this.anchorUid = anchorUid;
    }

    @Override
    public String toSigned() {
        // The leading "" forces text joining; without it playerid + anchorUid would be added as
        // numbers.
        sign = toSign(playerid + "" + anchorUid + timestamp + BaseNetwork.KEY);
        return sign;
    }
}
