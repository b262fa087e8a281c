/*
 * Gift catalogue response wrapping the DisplayGift list.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

import java.util.List;

public class DisplayGiftList {
    public List<DisplayGift> data;
}
