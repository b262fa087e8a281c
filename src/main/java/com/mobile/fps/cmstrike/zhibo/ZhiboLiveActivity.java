/*
 * Shows the live hub: a row of tab views over a ViewPager that is filled once the page list
 * arrives. Each tab's index is stored as its tag, so a tap moves the pager there. The pager's
 * page-change callback highlights the matching tab, keeping both in step whichever side moves.
 * GetPageTask asks for the page list with Data.play_id and passes a non-null list to showPages.
 */
package com.mobile.fps.cmstrike.zhibo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.fps.cmstrike.zhibo.adapter.MenuTabAdapter;
import com.mobile.fps.cmstrike.zhibo.model.builds.GetPageBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.Gift;
import com.mobile.fps.cmstrike.zhibo.model.response.Page;
import com.mobile.fps.cmstrike.zhibo.net.http.GetPageNet;
import com.mobile.fps.cmstrike.zhibo.net.task.BaseAsyncTask;
import com.mobile.fps.cmstrike.zhibo.utils.Data;
import com.quaveren.cmswat.baseapi.utils.ToastUtil;

/**
 * The hub: a tab row over a pager of the pages the server lists (rooms, game page, arms page).
 */
public class ZhiboLiveActivity extends BaseFragmentActivity {
    public ViewPager viewPager;
    public ViewGroup tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhibo_live);
        viewPager = (ViewPager) findViewById(R.id.vp_pages);
        tabs = (ViewGroup) findViewById(R.id.ll_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setTag(i);
            tabs.getChildAt(i).setOnClickListener(this);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        new GetPageTask(this).start();
    }

    public void onClick(View v) {
        viewPager.setCurrentItem((Integer) v.getTag());
    }

    public void selectTab(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The selected tab gets the room background; the rest get the plain tab colour.
            tabs.getChildAt(i).setBackgroundResource(i == position ? R.drawable.icon_room_bg : R.color.tab_list);
        }
    }

    /** A gift sent from here has no room to show in, so it is only confirmed. */
    public void onSendGift(Gift gift) {
        ToastUtil.showToast(this, R.string.be_gift);
    }

    /** Fewer pages than tabs leave the extra tabs hidden. */
    public void showPages(Page page) {
        MenuTabAdapter adapter = new MenuTabAdapter(this, getSupportFragmentManager(), page.data);
        // MAX_TAB 3 and two pages give 2, so get(i) is only called for pages that exist.
        adapter.MAX_TAB = Math.min(adapter.MAX_TAB, page.data.size());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tab child must be a TextView or the cast throws.
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setVisibility(i < adapter.MAX_TAB ? View.VISIBLE : View.GONE);
            if (i < adapter.MAX_TAB) {
                tab.setText(page.data.get(i).title);
            }
        }
        viewPager.setAdapter(adapter);
        // The pager starts on page 0 without calling onPageSelected, so the first tab is
        // highlighted here.
        selectTab(0);
    }

    public class GetPageTask extends BaseAsyncTask {

        public GetPageTask(Context context) {
            super(context, true);
        }

        @Override
        public void onSuccess(Object object) {
            // A null data list is dropped, since showPages reads its size and items.
            if (object instanceof Page && ((Page) object).data != null) {
                showPages((Page) object);
            }
        }

        @Override
        public void onFailed(String message) {
            ToastUtil.showToast(context, "" + message);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            GetPageNet net = null;
            try {
                // The request carries only the player id set by ZhiboSDK.start.
                net = new GetPageNet(context, new GetPageBuild(Data.play_id).toJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return net;
        }
    }
}
