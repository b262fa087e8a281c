/*
 * Lists rooms, each showing the anchor nickname and title in one text view, the viewer count and a
 * thumbnail fetched by the shared ImageLoader. The adapter keeps the list given to its constructor
 * and has no method to replace it.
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
import com.mobile.fps.cmstrike.zhibo.model.response.Room;
import com.mobile.fps.cmstrike.zhibo.utils.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RoomListAdapter extends BaseAdapter {
    private List<Room> listGridItems = new ArrayList<Room>();
    private LayoutInflater mInflater;

    public class ViewHolder {
        public TextView nike;
        public TextView seeNum;
        public ImageView thumb;

        public ViewHolder() {
        }
    }

    public RoomListAdapter(Context context, List<Room> gridItems) {
        this.mInflater = LayoutInflater.from(context);
        this.listGridItems = gridItems;
    }

    public int getCount() {
        return this.listGridItems.size();
    }

    public Room getItem(int position) {
        return this.listGridItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and caches child views only for a new row; a reused row takes its holder from
        // the tag.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.item_room_list, null);
            viewHolder = new ViewHolder();
            viewHolder.nike = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.seeNum = (TextView) convertView.findViewById(R.id.tv_seenum);
            viewHolder.thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Room room = getItem(position);
        // The nickname and title are joined with no separator; for example, "Ann" and "Duel" show
        // as "AnnDuel".
        viewHolder.nike.setText(room.anchorNickname + getItem(position).title);
        viewHolder.seeNum.setText(room.seenum);
        ImageLoader.getInstance().displayImage(room.thumbnail, viewHolder.thumb, Options.getListOptions());
        return convertView;
    }
}
