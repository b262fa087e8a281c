/*
 * Shows the web page named by its PageItem's url. onCreateView stores that address in a static
 * field and loads it. onMyResume reloads the address whenever the web view has moved elsewhere.
 */
package com.mobile.fps.cmstrike.zhibo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.model.response.PageItem;
import com.mobile.fps.cmstrike.zhibo.web.MyWebView;

public class GameFragment extends BaseFragment {
    public static GameFragment instances;
    /**
     * Shared by all instances of this class and overwritten by whichever one last created its
     * view.
     */
    public static String url;
    public MyWebView webview;

    /**
     * Does nothing before onCreateView, and reloads only when the shown address differs from url.
     */
    public void onMyResume() {
        if (this.webview != null && !this.webview.getUrl().equals(url)) {
            this.webview.loadsUrl(url);
        }
    }

    public static GameFragment newInstance(PageItem page) {
        GameFragment fragment = new GameFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_PAGE_ITEM, page);
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game, container, false);
        this.webview = (MyWebView) rootView.findViewById(R.id.web_game);
        // Without a PageItem argument nothing is loaded, and url keeps its previous value.
        if (getArguments() != null && getArguments().containsKey(KEY_PAGE_ITEM)) {
            url = ((PageItem) getArguments().getSerializable(KEY_PAGE_ITEM)).url;
            this.webview.loadsUrl(url);
        }
        return rootView;
    }
}
