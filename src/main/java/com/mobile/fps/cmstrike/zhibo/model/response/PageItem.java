/*
 * One page section with its own list of anchor rooms.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

import java.io.Serializable;
import java.util.List;

public class PageItem implements Serializable {
    public int index;
    public String type;
    public String title;
    public String url;
    public List<PageApp> data;

    /**
     * Non-static inner class, so each PageApp holds its enclosing PageItem and serializing it also
     * writes that PageItem.
     */
    public  class PageApp implements Serializable {
        public int anchorUid;//用户ID
        public String anchorNickname;//昵称
        public String title;//标题
        public int seenum;//观看人数
        public String thumbnail;//缩略图地址
        public int index;
    }
}
