/*
 * Shows received gifts one at a time in a sliding panel, queued in a static list shared by all
 * instances. add and addAll append and call showNext while the panel is closed. showNext posts a
 * runnable that fills the panel from the queue head, opens it and schedules its close.
 * onPanelOpened drops the head and onPanelClosed shows the next gift, so the queue drains one gift
 * per open and close cycle.
 */
package com.mobile.fps.cmstrike.zhibo.holder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.model.response.Gift;
import com.mobile.fps.cmstrike.zhibo.utils.EffectUtil;
import com.mobile.fps.cmstrike.zhibo.utils.Options;
import com.quaveren.cmswat.baseapi.utils.ToastUtil;
import com.mobile.fps.cmstrike.zhibo.widget.Panel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PanelSingleGift extends BaseHolder implements GiftNotify.Notify, Panel.OnPanelListener {

	public RelativeLayout layout;

	public ImageView iv_gift_be;

	public ImageView iv_gift;

	public TextView tv_name;

	public TextView tv_num;

	public Activity activity;

	/**
	 * Static, so every instance and every clear work on the same queue; the head is the gift on
	 * screen or the next to show.
	 */
	public static List<Gift> arraylis_gift = new ArrayList<Gift>();

	private Panel panel;

	public PanelSingleGift(Panel panel, Activity activity) {
		super(activity);
		this.activity = activity;
		this.panel = panel;
		// The no-argument Handler binds to the looper of the constructing thread, and all posted
		// panel work runs there.
		handler = new Handler();
		// Registers the open and close callbacks that move the queue forward.
		panel.setOnPanelListener(this);
		tv_name = (TextView) panel.findViewById(R.id.tv_name);
		iv_gift = (ImageView) panel.findViewById(R.id.iv_gift);
		tv_num = (TextView) panel.findViewById(R.id.tv_num);
		iv_gift_be = (ImageView) panel.findViewById(R.id.iv_gift_be);
	}

	public synchronized void add(Gift gift) {
		arraylis_gift.add(gift);
		if (!panel.isOpen() && !arraylis_gift.isEmpty()) {
			showNext();
		}
	}

	public synchronized void addAll(List<Gift> gifts) {
		arraylis_gift.addAll(gifts);
		if (!panel.isOpen() && !arraylis_gift.isEmpty()) {
			showNext();
		}
	}

	public Handler handler;

	public Runnable closePanel = new Runnable() {

		public void run() {
			panel.setOpen(false, false);
		}
	};

	public Runnable openPanel = new Runnable() {
		public void run() {
			panel.setOpen(true, true);
		}
	};

	/**
	 * Each close starts the next queued gift, if any remain.
	 */
	public void onPanelClosed(Panel panel) {
		if (!arraylis_gift.isEmpty()) {
			showNext();
		}
	}

	public void onPanelOpened(Panel panel) {
		if (!arraylis_gift.isEmpty()) {
			// The head leaves the queue once its panel opens, so the next showNext run reads the
			// following gift.
			arraylis_gift.remove(0);
		}
	}

	public String getString(int id) {
		return context.getString(id);
	}

	/**
	 * The head is read when the posted runnable runs on the handler's thread, not when showNext is
	 * called. A runnable that finds the panel already open leaves the head to onPanelClosed.
	 */
	public synchronized void showNext() {
		handler.post(new Runnable() {

			public void run() {
				if (panel.isOpen())
					return;
				final Gift gift = arraylis_gift.get(0);
				tv_name.setText(gift.playername);
				tv_name.append(getString(R.string.gift_give));
				ImageLoader.getInstance().displayImage(gift.gifticon, iv_gift, Options.getListOptions());
				tv_num.setText("X" + gift.giftnum + "！ ");
				// The item image decides the text: with a non-null bitmap the image is shown; on
				// failure, cancel or a null bitmap the image is hidden and the item name is
				// appended to the count text instead.
				ImageLoader.getInstance().displayImage(gift.iconItem, iv_gift_be, Options.getListOptions(),
						new ImageLoadingListener() {

							public void onLoadingStarted(String imageUri, View iv_gift_be) {

							}

							public void onLoadingFailed(String imageUri, View iv_gift_be, FailReason failReason) {
								tv_num.append(getString(R.string.gift_get) + gift.nameItem);
								PanelSingleGift.this.iv_gift_be.setVisibility(View.GONE);
							}

							public void onLoadingComplete(String imageUri, View iv_gift_be, Bitmap loadedImage) {
								if (loadedImage != null) {
									tv_num.append(getString(R.string.gift_get));
									PanelSingleGift.this.iv_gift_be.setImageBitmap(loadedImage);
									PanelSingleGift.this.iv_gift_be.setVisibility(View.VISIBLE);
								} else {
									tv_num.append(getString(R.string.gift_get) + gift.nameItem);
									PanelSingleGift.this.iv_gift_be.setVisibility(View.GONE);
								}
							}

							public void onLoadingCancelled(String imageUri, View iv_gift_be) {
								tv_num.append(getString(R.string.gift_get) + gift.nameItem);
								PanelSingleGift.this.iv_gift_be.setVisibility(View.GONE);
							}
						});
				panel.setOpen(true, true);
				// With an effect for this gift id, the panel reopens 100 ms after the effect
				// starts and closes 300 ms after it ends; without one it closes 3500 ms after
				// opening.
				EffectUtil.Type type = EffectUtil.getType(gift.giftid);
				if (type != null)
					new EffectUtil(context).setType(type).addView(activity, R.id.iv_effect).addListen(new EffectUtil.Listen() {

						public void start() {
							handler.postDelayed(openPanel, 100);
						}

						public void end() {
							handler.postDelayed(closePanel, 300);
						}
					}).play();
				else {
					handler.postDelayed(closePanel, 3500);
				}
				if (gift.isToast) {
					ToastUtil.showToast(context, R.string.be_gift);
				}
			}
		});
	}

	public void clear() {
		// Empties the queue for every instance and detaches this holder from the panel's
		// callbacks.
		arraylis_gift.clear();
		panel.setOnPanelListener(null);
	}

	@Override
	public void onMyResume() {

	}

}
