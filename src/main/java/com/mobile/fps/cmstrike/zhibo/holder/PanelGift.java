/*
 * Drives the gift panel of a live room: the viewer picks a gift from a grid, picks a count with a
 * slider or the plus and minus buttons, and sends it. Balances come from GetUserInfoTask, which
 * runs again on resume when isOutTime from the base holder returns true. Sending checks the total
 * price against the matching balance and submits it with SubmitGiftTask. On success it refreshes
 * the balances from the reply and hands a Gift record to the hosting activity's onSendGift.
 * Selection state lives in selectGiftPos, selectGiftNum and displayGift, and select and num keep
 * these in step with the labels.
 */
package com.mobile.fps.cmstrike.zhibo.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.ZhiBoActivity;
import com.mobile.fps.cmstrike.zhibo.ZhiboLiveActivity;
import com.mobile.fps.cmstrike.zhibo.adapter.GiftListAdapter;
import com.mobile.fps.cmstrike.zhibo.model.builds.GetUserInfoBuild;
import com.mobile.fps.cmstrike.zhibo.model.builds.SubmitGiftBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.DisplayGift;
import com.mobile.fps.cmstrike.zhibo.model.response.General;
import com.mobile.fps.cmstrike.zhibo.model.response.Gift;
import com.mobile.fps.cmstrike.zhibo.model.response.UserInfo;
import com.mobile.fps.cmstrike.zhibo.net.http.GetUserInfoNet;
import com.mobile.fps.cmstrike.zhibo.net.http.SubmitGiftNet;
import com.mobile.fps.cmstrike.zhibo.net.task.BaseAsyncTask;
import com.mobile.fps.cmstrike.zhibo.net.task.GetDisplayGiftListTask;
import com.mobile.fps.cmstrike.zhibo.utils.Data;
import com.mobile.fps.cmstrike.zhibo.utils.DebugUtil;
import com.mobile.fps.cmstrike.zhibo.utils.Options;
import com.quaveren.cmswat.baseapi.utils.ToastUtil;
import com.mobile.fps.cmstrike.zhibo.utils.UnitUtil;
import com.mobile.fps.cmstrike.zhibo.widget.Panel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PanelGift extends BaseHolder implements View.OnClickListener, GiftListAdapter.OnGiftSelect {
	public TextView tv_coin;// 金币

	public TextView tv_gold;

	public GridView gv_gift;

	public GiftListAdapter adapter;

	public SeekBar sb_num;

	public TextView tv_num;

	public Button btn_send; // 赠送

	public TextView tv_gift_name;

	public ImageView iv_gift;

	public TextView tv_name;

	public int anchorUid; // 主播ID

	/**
	 * Grid index of the chosen gift; -1 means nothing is chosen, and the non-debug sendGift path
	 * then only shows a choice_gift toast.
	 */
	private int selectGiftPos = -1;

	/**
	 * Number of gifts to send; num overwrites it on every slider change.
	 */
	private int selectGiftNum = DEFAULT_GIFT_NUM;

	public UserInfo userInfo;

	/**
	 * Gift last picked through select; num reads it to relabel after the count changes. It stays
	 * null until the first pick.
	 */
	DisplayGift displayGift = null;

	/**
	 * When panel is null no view is looked up, so every view field stays null; setAdapter still
	 * runs and skips the grid binding.
	 */
	public PanelGift(Panel panel, Context context, int anchorUid) {
		super(context);
		this.anchorUid = anchorUid;
		if (panel != null) {
			tv_coin = (TextView) panel.findViewById(R.id.tv_coin);
			tv_gold = (TextView) panel.findViewById(R.id.tv_gold);
			gv_gift = (GridView) panel.findViewById(R.id.gv_gift);
			sb_num = (SeekBar) panel.findViewById(R.id.sb_num);
			tv_num = (TextView) panel.findViewById(R.id.tv_num);
			tv_coin.setOnClickListener(this);
			tv_gold.setOnClickListener(this);
			btn_send = (Button) panel.findViewById(R.id.btn_send);
			btn_send.setOnClickListener(this);

			tv_gift_name = (TextView) panel.findViewById(R.id.tv_gift_name);
			tv_name = (TextView) panel.findViewById(R.id.tv_name);

			iv_gift = (ImageView) panel.findViewById(R.id.iv_gift);
			panel.findViewById(R.id.iv_num_add).setOnClickListener(this);
			panel.findViewById(R.id.iv_num_reduce).setOnClickListener(this);
		}
		setAdapter();
	}

	@Override
	public void onMyResume() {
		// The user info refetch depends on isOutTime, but the slider is reset and the adapter is
		// reset or rebuilt on every resume.
		if (isOutTime())
			getUserInfo();
		setMyNumSeeBar();
		setAdapter();
	}

	/** 获得金币 */
	public long getCoin() {

		// diamondnum is the balance behind tv_coin and behind non-gold gifts; with no user info
		// yet, or after clear, both getters return 0.
		return userInfo != null ? userInfo.diamondnum : 0;
	}

	/** 获得金币 */
	public long getGold() {
		return userInfo != null ? userInfo.goldnum : 0;
	}

	/** 赠送礼物数 */
	public void setMyNumSeeBar() {
		// Progress runs from 0 to 19, so there are 20 counts: num receives progress +
		// MIN_GIFT_NUM, so progress 4 gives MIN_GIFT_NUM + 4. Each call restarts at progress 0.
		sb_num.setMax(19);
		sb_num.setProgress(0);
		sb_num.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				num(progress + MIN_GIFT_NUM);
			}
		});
	}

	public synchronized void setGiftNum(int num) {
		if (tv_num != null) {
			tv_num.setText(num + "");
		}
	}

	/** 设置金币 */
	public void setCoin(long coin) {
		if (tv_coin != null) {
			// Zero or negative balances are shown as 0.
			coin = (coin <= 0) ? 0 : coin;
			tv_coin.setText(UnitUtil.get(context, coin));
		}
	}

	/** 设置金币 */
	public void setGold(long gold) {
		if (tv_gold != null) {
			gold = (gold <= 0 ? 0 : gold);
			tv_gold.setText(UnitUtil.get(context, gold));
		}
	}

	/**
	 * userInfo must not be null here.
	 */
	public void setCoin(UserInfo userInfo) {
		this.setCoin(userInfo.diamondnum);
		this.setGold(userInfo.goldnum);
	}

	public void getUserInfo() {
		new GetUserInfoTask(context, Data.play_id).start();
	}

	public class GetUserInfoTask extends BaseAsyncTask {
		public int playId;

		GetUserInfoBuild build;

		public GetUserInfoTask(Context context, int playId) {
			super(context, true, false);
			this.playId = playId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built in onPreExecute so it exists before doInBackground reads it.
			build = new GetUserInfoBuild(playId);
		}

		@Override
		public void onSuccess(Object object) {
			if (object != null && object instanceof UserInfo) {
				userInfo = (UserInfo) object;
				setCoin(userInfo);
			}
			// lastOpenTime is stamped whether the fetch succeeds or fails; PanelRoomList zeroes it
			// on failure instead.
			lastOpenTime = System.currentTimeMillis();
		}

		@Override
		public void onFailed(String msg) {
			ToastUtil.showToast(context, msg);
			lastOpenTime = System.currentTimeMillis();
		}

		@Override
		protected Object doInBackground(Object... params) {
			GetUserInfoNet net = null;
			try {
				net = new GetUserInfoNet(context, build.toJson());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns the net object, or null when building the request or making the call threw.
			return net;
		}
	}

	/**
	 * An existing adapter is only reset. Otherwise the cached list from Data is used; if it is
	 * absent, a GetDisplayGiftListTask starts and the grid gets a null adapter, so the next call
	 * on resume tries again.
	 */
	public void setAdapter() {
		if (adapter != null) {
			adapter.reset();
		} else {
			List<DisplayGift> list = Data.getGiftList();
			if (list == null) {
				ToastUtil.showToast(context, R.string.no_gifts);
				new GetDisplayGiftListTask(context).start();
			} else {
				adapter = new GiftListAdapter(context, list, this);
			}
			if (gv_gift != null)
				gv_gift.setAdapter(adapter);
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		// Tapping either balance only shows the go_charger toast.
		if (id == R.id.tv_coin || id == R.id.tv_gold) { // 充值
			ToastUtil.showToast(context, R.string.go_charger);
		} else if (id == R.id.btn_send) {
			sendGift();
		} else if (id == R.id.iv_num_add) {
			onSbChnageClick(sb_num, true);
		} else if (id == R.id.iv_num_reduce) {
			onSbChnageClick(sb_num, false);
		}
	}

	/** 赠送礼物数加减操作 */
	public void onSbChnageClick(SeekBar sb, boolean isAdd) {
		int value = sb.getProgress();
		if (isAdd) {
			value += 1;
		} else {
			value -= 1;
		}
		// SeekBar clamps progress to 0..max, so plus at 19 or minus at 0 changes nothing; a real
		// change fires onProgressChanged and so num.
		sb.setProgress(value);
	}

	public void sendGift() {
		if (DebugUtil.isDebug) {
			DisplayGift gift = adapter.getItem(selectGiftPos);
			gift.selectNum = selectGiftNum;
			sendGift(gift);
		} else {
			if (selectGiftPos == -1) {
				ToastUtil.showToast(context, R.string.choice_gift);
				return;
			}
			if (adapter != null && adapter.getItem(selectGiftPos) != null) {
				DisplayGift gift = adapter.getItem(selectGiftPos);
				gift.selectNum = selectGiftNum;
				// Total cost, for example price 10 and count 3 give 30. It is checked against the
				// gold balance for gold gifts and the diamond balance otherwise; 30 against a
				// balance of 25 shows no_coin and sends nothing.
				int allCount = gift.price * selectGiftNum;

				long max = (gift.paytype == gift.PAY_TYPE_GOLD) ? getGold() : getCoin();
				if (allCount > max) {
					ToastUtil.showToast(context, R.string.no_coin);
				} else {
					// The network submit runs first; sendGift(gift) follows only in the task's
					// onSuccess.
					new SubmitGiftTask(context, Data.play_name, Data.play_level, anchorUid, gift).start();
				}
			}
		}

	}

	/**
	 * Copies the chosen gift and count into a Gift with isToast set and passes it to onSendGift of
	 * whichever of the two live activities is the context; any other context drops it.
	 */
	public void sendGift(DisplayGift gift) {

		Gift giftInfo = new Gift();
		giftInfo.playername = Data.play_name;
		giftInfo.giftid = gift.id;
		giftInfo.giftnum = gift.selectNum;
		giftInfo.effect = gift.effect;
		giftInfo.gifticon = gift.icon;
		giftInfo.giftname = gift.name;

		giftInfo.iconItem = gift.iconItem;
		giftInfo.nameItem = gift.nameItem;
		giftInfo.isToast = true;
		if (context instanceof ZhiBoActivity) {
			ZhiBoActivity activity = (ZhiBoActivity) context;
			activity.onSendGift(giftInfo);
		} else if (context instanceof ZhiboLiveActivity) {
			ZhiboLiveActivity activity=(ZhiboLiveActivity) context;
			activity.onSendGift(giftInfo);
		}

	}

	public class SubmitGiftTask extends BaseAsyncTask {

		public int level;

		public String playName;

		public DisplayGift gift;

		/**
		 * Disables the send button until onSuccess or onFailed re-enables it, so a second submit
		 * cannot start while this one is pending. It also writes the player name onto the
		 * DisplayGift held by the adapter.
		 */
		public SubmitGiftTask(Context context, String playName, int level, int anchorUid, DisplayGift gift) {
			super(context, true, false);
			this.gift = gift;
			this.playName = playName;
			this.gift.playname = playName;
			this.anchorUid = anchorUid;
			this.level = level;
			btn_send.setClickable(false);
		}

		@Override
		public void onSuccess(Object object) {
			// Balances are taken from the reply, and the gift is announced only when the reply is
			// a General.
			if (object != null && object instanceof General) {
				General general = (General) object;
				PanelGift.this.setCoin(general.diamondnum);
				PanelGift.this.setGold(general.goldnum);
				PanelGift.this.sendGift(gift);
			}
			btn_send.setClickable(true);
		}

		@Override
		public void onFailed(String msg) {
			ToastUtil.showToast(context, "" + msg);
			btn_send.setClickable(true);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			SubmitGiftNet net = null;
			try {
				SubmitGiftBuild build = new SubmitGiftBuild(Data.play_id, Data.play_name, level, anchorUid, gift.id,
						gift.selectNum);
				net = new SubmitGiftNet(context, build.toJson());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return net;
		}
	}

	@Override
	public void select(int position) {
		/** 当前已选择的对象 */
		selectGiftPos = position;
		// p is the clamped index used to load displayGift, while selectGiftPos keeps the raw
		// position.
		int p = (position >= 0 && position <= adapter.getCount()) ? position : adapter.getCount() - 1;
		if (p > -1) {
			displayGift = adapter.getItem(p);
		}
		ImageLoader.getInstance().displayImage(displayGift.iconItem, iv_gift, Options.getListOptions());
		tv_gift_name.setText(displayGift.nameItem + UnitUtil.getTime(context, displayGift.timeItem, selectGiftNum));
		tv_name.setText(displayGift.name);
	}

	@Override
	public void num(int num) {
		// Rebuilds the gift name label with the new count once a gift has been chosen.
		selectGiftNum = num;
		setGiftNum(selectGiftNum);
		if (displayGift != null)
			tv_gift_name.setText(displayGift.nameItem + UnitUtil.getTime(context, displayGift.timeItem, selectGiftNum));
	}

	@Override
	public void clear() {
		// After this, getCoin and getGold return 0 until user info is fetched again.
		anchorUid = 0;
		userInfo = null;
	}
}
