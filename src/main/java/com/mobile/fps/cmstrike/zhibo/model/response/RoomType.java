/*
 * A titled group of rooms in a room list.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

import java.util.List;

public class RoomType {
    public int index;
    public String title;
    public List<Room> rooms;

}
