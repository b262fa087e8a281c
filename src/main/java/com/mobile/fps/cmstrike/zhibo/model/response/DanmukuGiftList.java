/*
 * Feed response pairing danmaku messages with gift events.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

import java.util.List;

public class DanmukuGiftList {
    public List<Danmuku> danmaku;
    public List<Gift> gift;
}
