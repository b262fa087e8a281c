package com.mobile.fps.cmstrike.zhibo.holder;

import com.mobile.fps.cmstrike.zhibo.model.response.Gift;

public class GiftNotify {

    /**
     * Callback that hands one Gift to the implementer's add.
     */
    public static abstract interface Notify {
        public abstract void add(Gift gift);
    }

}
