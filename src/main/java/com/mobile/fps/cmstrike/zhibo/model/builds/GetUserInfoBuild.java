/*
 * User-info request with only the common fields, signed by GeneralBuild's default scheme.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

public class GetUserInfoBuild extends GeneralBuild {
    public GetUserInfoBuild(int playerid) {
        super(playerid);
    }
}
