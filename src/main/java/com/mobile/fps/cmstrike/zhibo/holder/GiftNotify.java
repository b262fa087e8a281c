/*
 * Declares a callback that takes one Gift through add.
 */
package com.mobile.fps.cmstrike.zhibo.holder;

import com.mobile.fps.cmstrike.zhibo.model.response.Gift;

public class GiftNotify {

    public interface Notify {
        void add(Gift gift);
    }

}
