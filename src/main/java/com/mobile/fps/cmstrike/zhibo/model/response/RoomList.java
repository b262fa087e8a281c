/*
 * Room-list response grouping rooms by RoomType.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

import java.util.List;

public class RoomList {
    public List<RoomType> data;
}
