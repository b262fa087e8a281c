/*
 * Supplies a three-tab pager. Position 0 shows the room grid, position 1 the game web page, and
 * any other position the arms web page, each built from the PageItem at the same index. The tab
 * count comes from MAX_TAB, not from the size of pages, so pages must hold at least three entries.
 */
package com.mobile.fps.cmstrike.zhibo.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mobile.fps.cmstrike.zhibo.fragment.ArmsFragment;
import com.mobile.fps.cmstrike.zhibo.fragment.BaseFragment;
import com.mobile.fps.cmstrike.zhibo.fragment.GameFragment;
import com.mobile.fps.cmstrike.zhibo.fragment.ZhiboFragment;
import com.mobile.fps.cmstrike.zhibo.model.response.PageItem;

import java.util.ArrayList;
import java.util.List;

public class MenuTabAdapter extends FragmentPagerAdapter {
    public Context context;
    public int MAX_TAB = 3;
    public List<PageItem> pages = new ArrayList<PageItem>();

    public MenuTabAdapter(Context context, FragmentManager fragmentManager, List<PageItem> pages) {
        super(fragmentManager);
        this.context = context;
        this.pages = pages;
    }

    /**
     * FragmentPagerAdapter calls this only when it has no fragment yet for the position, so each
     * fragment is normally built once and reused afterwards.
     */
    public Fragment getItem(int position) {
        BaseFragment fragment;
        switch (position) {
            case 0:
                fragment = ZhiboFragment.newInstance(pages.get(position));
                break;
            case 1:
                fragment = GameFragment.newInstance(pages.get(position));
                break;
            default:
                fragment = ArmsFragment.newInstance(pages.get(position));
                break;
        }
        return fragment;
    }

    public int getCount() {
        return this.MAX_TAB;
    }

    public CharSequence getPageTitle(int position) {
        // Every title is empty, so a tab strip bound to this pager shows no text.
        return "";
    }
}
