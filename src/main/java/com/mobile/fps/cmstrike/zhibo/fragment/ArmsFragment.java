/*
 * Shows one web page whose address comes from the PageItem passed to newInstance. The address goes
 * into a static field when the view is created. onMyResume reads that field and reloads the page
 * if the web view is showing some other address.
 */
package com.mobile.fps.cmstrike.zhibo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.model.response.PageItem;
import com.mobile.fps.cmstrike.zhibo.web.MyWebView;

public class ArmsFragment extends BaseFragment {
    public static String currentUrl;
    public static ArmsFragment instances;
    /**
     * Static, so the last fragment of this class to create its view decides which address
     * onMyResume restores for every instance.
     */
    public static String url;
    public MyWebView webview;

    /**
     * Reloads only when the view's current address differs from url; webview stays null until
     * onCreateView has run.
     */
    public void onMyResume() {
        if (this.webview != null && !this.webview.getUrl().equals(url)) {
            this.webview.loadsUrl(url);
        }
    }

    public static ArmsFragment newInstance(PageItem page) {
        // The cached instances object is separate from the fragment built below; each call still
        // returns a new fragment.
        if (instances == null) {
            instances = new ArmsFragment();
        }
        ArmsFragment fragment = new ArmsFragment();
        Bundle args = new Bundle();
        // The PageItem travels in the arguments Bundle, which the framework keeps when it
        // recreates the fragment, so the item must be Serializable.
        args.putSerializable(KEY_PAGE_ITEM, page);
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_arms, container, false);
        this.webview = (MyWebView) rootView.findViewById(R.id.web_arms);
        if (getArguments() != null && getArguments().containsKey(KEY_PAGE_ITEM)) {
            url = ((PageItem) getArguments().getSerializable(KEY_PAGE_ITEM)).url;
            this.webview.loadsUrl(url);
        }
        return rootView;
    }
}
