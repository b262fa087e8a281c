/*
 * Room detail request for one anchor, signing playerid, anchorUid, timestamp and the key in that
 * order.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;

public class GetRoomInfoBuild extends GeneralBuild {
    public int anchorUid;

    public GetRoomInfoBuild(int playerid, int anchorUid) {
        super(playerid);
        this.anchorUid = anchorUid;
    }

    @Override
    public String toSigned() {
        // The "" keeps the ids as text, e.g. 42 and 7 give "427", not 49.
        sign = toSign(playerid + "" + anchorUid + timestamp + BaseNetwork.KEY);
        return sign;
    }
}
