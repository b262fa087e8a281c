/*
 * Default signing for requests: sign is the HttpUtils.MD5 hash of playerid, timestamp and
 * BaseNetwork.KEY joined as text.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;

public abstract class GeneralBuild extends BaseRequest {
    public GeneralBuild(int playerid) {
        this.playerid = playerid;
    }

    @Override
    public String toSigned() {
        // An int plus a String concatenates, e.g. playerid 42 and timestamp "1000" give "421000"
        // before the key.
        sign = toSign(playerid + timestamp + BaseNetwork.KEY);
        return sign;
    }
}
