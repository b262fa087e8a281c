/*
 * Common base that gives fragments the Config constants and the Bundle key for their PageItem
 * argument.
 */
package com.mobile.fps.cmstrike.zhibo.fragment;

import android.support.v4.app.Fragment;

import com.mobile.fps.cmstrike.zhibo.Config;

public abstract class BaseFragment extends Fragment implements Config {
    public static String KEY_PAGE_ITEM = "key_pae_item";
}
