/*
 * Shows a grid of live rooms for one PageItem, or, when the item has no rooms, a web page in the
 * grid's place. The web view doubles as the grid's empty view, so it appears only while the
 * adapter has no rooms. Tapping a room opens ZhiBoActivity with the anchor's uid, unless
 * FastClickUtil.isFastClick() returns true.
 */
package com.mobile.fps.cmstrike.zhibo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.ZhiBoActivity;
import com.mobile.fps.cmstrike.zhibo.adapter.GridViewAdapter;
import com.mobile.fps.cmstrike.zhibo.model.response.PageItem;
import com.mobile.fps.cmstrike.zhibo.utils.FastClickUtil;
import com.mobile.fps.cmstrike.zhibo.web.MyWebView;

import java.util.ArrayList;

public class ZhiboFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public GridView gv_zhibo;
    public MyWebView webView;

    public static ZhiboFragment newInstance(PageItem pageItem) {
        ZhiboFragment fragment = new ZhiboFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_PAGE_ITEM, pageItem);
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_zhibo, container, false);
        this.webView = (MyWebView) rootView.findViewById(R.id.empty_web);
        this.gv_zhibo = (GridView) rootView.findViewById(R.id.gv_zhibo);
        // The adapter starts empty and is filled below only if the page carries rooms.
        GridViewAdapter gridBtnAdapter = new GridViewAdapter(getActivity(), new ArrayList<PageItem.PageApp>());
        this.gv_zhibo.setAdapter(gridBtnAdapter);
        // While the adapter is empty, the grid hides itself and shows the web view.
        this.gv_zhibo.setEmptyView(this.webView);
        if (!(getArguments() == null || !getArguments().containsKey(KEY_PAGE_ITEM) || getArguments().getSerializable(KEY_PAGE_ITEM) == null)) {
            PageItem model = (PageItem) getArguments().getSerializable(KEY_PAGE_ITEM);
            if (model != null) {
                // Null or empty data means there are no rooms. The page url then loads in the
                // empty view, and no click listener is set.
                if (model.data == null || model.data.isEmpty()) {
                    this.webView.loadsUrl(model.url);
                } else {
                    gridBtnAdapter.updata(model.data);
                    // The click listener is set only after rooms are loaded.
                    this.gv_zhibo.setOnItemClickListener(this);
                }
            }
        }
        return rootView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!FastClickUtil.isFastClick()) {
            // The grid's adapter is the GridViewAdapter built in onCreateView, so the item is the
            // PageApp at the tapped position.
            PageItem.PageApp app = (PageItem.PageApp) parent.getAdapter().getItem(position);
            if (app != null) {
                Intent intent = new Intent(getActivity(), ZhiBoActivity.class);
                intent.putExtra(INTENT_ANCHOR_UID, app.anchorUid);
                getActivity().startActivity(intent);
            }
        }
    }
}
