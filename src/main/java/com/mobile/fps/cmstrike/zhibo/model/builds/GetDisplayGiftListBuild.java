/*
 * Gift catalogue request with no player: playerid is fixed at 0 and the signature covers only
 * timestamp and the key.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;

public class GetDisplayGiftListBuild extends GeneralBuild {
    public GetDisplayGiftListBuild() {
        super(0);
    }

    @Override
    public String toSigned() {
        sign = toSign(timestamp + BaseNetwork.KEY);
        return sign;
    }
}
