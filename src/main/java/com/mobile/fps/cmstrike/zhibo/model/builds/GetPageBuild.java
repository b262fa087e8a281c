/*
 * Page request with only the common fields, signed by GeneralBuild's default scheme.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

public class GetPageBuild extends GeneralBuild {
    public GetPageBuild(int playerid) {
        super(playerid);
    }
}
