/*
 * Loads the player's room list and shows it through a MyRoomTab that drives a ListView. refreshTab
 * clears the tabs and starts GetRoomListTask, which on success hands the RoomList to
 * MyRoomTab.createView. While the request runs, the list's empty view reads loading, and
 * afterwards it reads no_room.
 */
package com.mobile.fps.cmstrike.zhibo.holder;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.model.builds.GetRoomListBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.RoomList;
import com.mobile.fps.cmstrike.zhibo.net.http.GetRoomListNet;
import com.mobile.fps.cmstrike.zhibo.net.task.BaseAsyncTask;
import com.mobile.fps.cmstrike.zhibo.utils.Data;
import com.quaveren.cmswat.baseapi.utils.ToastUtil;
import com.mobile.fps.cmstrike.zhibo.widget.Panel;

public class PanelRoomList extends BaseHolder {

	public LinearLayout layout;

	public MyRoomTab rg_tab_rooms;

	public ListView lv_rooms;

	public TextView tv_empty;

	public Panel panel;

	/**
	 * panel must not be null, because every view is looked up from it. tv_empty is the ListView's
	 * empty view, shown whenever the list has no items.
	 */
	public PanelRoomList(Panel panel, Context context) {
		super(context);
		this.panel = panel;
		layout = (LinearLayout) panel.findViewById(R.id.rg_tab_room);
		lv_rooms = (ListView) panel.findViewById(R.id.lv_room);
		tv_empty = (TextView) panel.findViewById(R.id.tv_empty);
		lv_rooms.setEmptyView(tv_empty);
		rg_tab_rooms = new MyRoomTab(context, layout, lv_rooms);
	}

	@Override
	public void onMyResume() {
		// Refetches only when isOutTime returns true; otherwise the current tabs stay.
		if (isOutTime()) {
			refreshTab();
		}
	}

	public void refreshTab() {
		rg_tab_rooms.clear();
		new GetRoomListTask(context, Data.play_id).start();
	}

	public void onItemClick(AdapterView.OnItemClickListener click) {
		lv_rooms.setOnItemClickListener(click);
	}

	public class GetRoomListTask extends BaseAsyncTask {
		public int playerId;

		public GetRoomListTask(Context context, int playerId) {
			super(context, true, false);
			this.playerId = playerId;
			// Set in the constructor, so the loading text shows as soon as the task is created,
			// before it starts.
			setEmpty(true);
		}

		@Override
		public void onSuccess(Object object) {
			if (object != null && object instanceof RoomList) {
				RoomList list = (RoomList) object;
				rg_tab_rooms.createView(list);
			}
			setEmpty(false);
			lastOpenTime = System.currentTimeMillis();
		}

		@Override
		public void onFailed(String msg) {
			setEmpty(false);
			// On failure lastOpenTime is zeroed rather than stamped with the current time as on
			// success.
			lastOpenTime = 0;
			ToastUtil.showToast(context, "" + msg);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			GetRoomListBuild build = new GetRoomListBuild(playerId);
			GetRoomListNet net = null;
			try {
				net = new GetRoomListNet(context, build.toJson());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return net;
		}
	}

	public void setEmpty(boolean isLoading) {
		tv_empty.setText(isLoading ? R.string.ndloading : R.string.no_room);
	}

	@Override
	public void clear() {

	}

}
