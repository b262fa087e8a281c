/*
 * Anchor-list request with only the common fields, signed by GeneralBuild's default scheme.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

public class GetAnchorListBuild extends GeneralBuild {
    public GetAnchorListBuild(int playerid) {
        super(playerid);
    }
}
