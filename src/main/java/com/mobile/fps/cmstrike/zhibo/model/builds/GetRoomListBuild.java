/*
 * Room-list request with only the common fields, signed by GeneralBuild's default scheme.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

public class GetRoomListBuild extends GeneralBuild {
    public GetRoomListBuild(int playerid) {
        super(playerid);

    }
}
