/*
 * Feeds a grid of live-room tiles from a list of PageItem.PageApp, showing each room's title,
 * anchor nickname, viewer count and thumbnail. updata replaces the whole list and redraws the
 * grid. Views are recycled through a ViewHolder kept in each view's tag.
 */
package com.mobile.fps.cmstrike.zhibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.model.response.PageItem;
import com.mobile.fps.cmstrike.zhibo.utils.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    /**
     * The constructor and updata store the caller's list itself, not a copy. That list must be
     * non-null, because getCount reads its size.
     */
    private List<PageItem.PageApp> listGridItems = new ArrayList<PageItem.PageApp>();
    private LayoutInflater mInflater;

    public class ViewHolder {
        public TextView nike;
        public TextView seeNum;
        public ImageView thumb;
        public TextView title;

        public ViewHolder() {
        }
    }

    public GridViewAdapter(Context context, List<PageItem.PageApp> gridItems) {
        this.mInflater = LayoutInflater.from(context);
        this.listGridItems = gridItems;
    }

    /**
     * Swaps in the new list and redraws every visible tile from it.
     */
    public void updata(List<PageItem.PageApp> list) {
        this.listGridItems = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.listGridItems.size();
    }

    public PageItem.PageApp getItem(int position) {
        return this.listGridItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and lookups happen only for a brand-new view; a recycled view gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.item_gridview_zhibo, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.nike = (TextView) convertView.findViewById(R.id.tv_nick);
            viewHolder.seeNum = (TextView) convertView.findViewById(R.id.tv_seeNum);
            viewHolder.thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PageItem.PageApp app = getItem(position);
        // A null entry skips all binding for that tile.
        if (app != null) {
            viewHolder.title.setText(this.listGridItems.get(position).title);
            viewHolder.nike.setText(this.listGridItems.get(position).anchorNickname);
            // Concatenating with "" turns seenum into its string form before it reaches setText.
            viewHolder.seeNum.setText(this.listGridItems.get(position).seenum + "");
            // A recycled tile loads the new room's thumbnail; a null one clears the image.
            ImageLoader.getInstance().displayImage(app.thumbnail, viewHolder.thumb, Options.getListOptions());
        }
        return convertView;
    }
}
