/*
 * Feeds ranking rows to a list view. updata swaps in a new list and tells the view to redraw, and
 * getView fills a recycled or newly inflated row from the anchor at that position.
 */
package com.mobile.fps.cmstrike.zhibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.model.response.Anchor;

import java.util.ArrayList;
import java.util.List;

/**
 * Anchor ranking rows: rank, nickname, likes. A null list shows nothing.
 */
public class AnchorListAdapter extends BaseAdapter {
    private List<Anchor> anchors;
    private final LayoutInflater inflater;

    public AnchorListAdapter(Context context, List<Anchor> list) {
        inflater = LayoutInflater.from(context);
        updata(list);
    }

    public void updata(List<Anchor> list) {
        // The caller's list itself is kept, so changes to it show after the next notify.
        anchors = list != null ? list : new ArrayList<Anchor>();
        notifyDataSetChanged();
    }

    public int getCount() {
        return anchors.size();
    }

    public Anchor getItem(int position) {
        return anchors.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they are not stable across updates.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is none to reuse; every child view is looked up
            // again on each call.
            convertView = inflater.inflate(R.layout.item_anchor_list, parent, false);
        }
        Anchor anchor = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_rank)).setText(String.valueOf(anchor.rank));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(anchor.anchorNickname);
        ((TextView) convertView.findViewById(R.id.tv_goods)).setText(anchor.upnum);
        return convertView;
    }
}
