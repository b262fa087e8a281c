/*
 * Holds one shared image-display setting for list images.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Options {
    private static DisplayImageOptions list;

    /** Thumbnails and gift icons: kept in memory and on disk. */
    public static DisplayImageOptions getListOptions() {
        // Built on first use and then shared by every caller.
        if (list == null) {
            list = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        }
        return list;
    }
}
