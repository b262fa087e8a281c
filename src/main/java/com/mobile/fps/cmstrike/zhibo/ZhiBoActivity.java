/*
 * Plays one anchor's live room and switches rooms in place. onCreate wires views and holders with
 * the activity as listener for clicks, checks and list items, then starts a gift-list fetch and
 * opens the room from the intent. openRoom resets danmaku and restarts the TimerTask poll, whose
 * batches return through getDanmuku and getGift, and fetches room info that showRoom applies.
 * Like, follow, coin and gold results arrive in onSuccess and onFail, and the four Panel views are
 * managed so that at most one is open.
 */
package com.mobile.fps.cmstrike.zhibo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.VideoView;

import com.mobile.fps.cmstrike.zhibo.holder.BaseHolder;
import com.mobile.fps.cmstrike.zhibo.holder.MediaControllHolder;
import com.mobile.fps.cmstrike.zhibo.holder.PanelAnchorList;
import com.mobile.fps.cmstrike.zhibo.holder.PanelDanmukuSet;
import com.mobile.fps.cmstrike.zhibo.holder.PanelGift;
import com.mobile.fps.cmstrike.zhibo.holder.PanelRoomList;
import com.mobile.fps.cmstrike.zhibo.holder.PanelSingleGift;
import com.mobile.fps.cmstrike.zhibo.model.builds.GetRoomInfoBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.Danmuku;
import com.mobile.fps.cmstrike.zhibo.model.response.Gift;
import com.mobile.fps.cmstrike.zhibo.model.response.Room;
import com.mobile.fps.cmstrike.zhibo.model.response.RoomInfo;
import com.mobile.fps.cmstrike.zhibo.net.http.GetRoomInfoNet;
import com.mobile.fps.cmstrike.zhibo.net.task.BaseAsyncTask;
import com.mobile.fps.cmstrike.zhibo.net.task.GetDisplayGiftListTask;
import com.mobile.fps.cmstrike.zhibo.net.task.OnBack;
import com.mobile.fps.cmstrike.zhibo.net.task.SubmitDanmukuTask;
import com.mobile.fps.cmstrike.zhibo.net.task.SubmitFouceTask;
import com.mobile.fps.cmstrike.zhibo.net.task.SubmitGoodTask;
import com.mobile.fps.cmstrike.zhibo.utils.DanmukuUtil;
import com.mobile.fps.cmstrike.zhibo.utils.Data;
import com.mobile.fps.cmstrike.zhibo.utils.TimerTask;
import com.mobile.fps.cmstrike.zhibo.widget.Panel;
import com.quaveren.cmswat.baseapi.utils.ToastUtil;

import java.util.List;

import nd.master.flame.danmaku.danmaku.model.android.DanmakuContext;
import nd.master.flame.danmaku.ui.widget.DanmakuView;

/**
 * A live room: video, danmaku, like, follow and four panels (gifts, ranking, rooms, danmaku
 * settings); received gifts show one by one in a fifth.
 */
public class ZhiBoActivity extends BaseActivity implements TimerTask.Notify, OnBack, MediaControllHolder.DanmukuAction,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    /**
     * Room now shown, or 0 when the intent carries no uid; only openRoom changes it.
     */
    public int anchorUid;
    public VideoView videoView;
    public DanmakuView danmakuView;
    public DanmakuContext danmakuContext = new DanmakuContext();
    public TimerTask timerTask;
    public MediaControllHolder mediaHolder;
    public Panel panelGiftView, panelAnchorView, panelRoomView, panelSetView;
    public PanelGift panelGift;
    public PanelSingleGift panelSingleGift;
    public PanelAnchorList panelAnchorList;
    public PanelRoomList panelRoomList;
    public PanelDanmukuSet panelDanmukuSet;
    // Set while the follow box shows the server's state, so that is not sent back.
    private boolean quiet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhibo_room);
        videoView = (VideoView) findViewById(R.id.video_view);
        danmakuView = (DanmakuView) findViewById(R.id.danmaku_view);
        danmakuView.setOnClickListener(this);
        mediaHolder = new MediaControllHolder(this, this);
        mediaHolder.setEditListener(this);
        mediaHolder.setOnFouceListener(this);
        mediaHolder.setOnStateListen(this);
        mediaHolder.setPlayCheckListen(this);
        mediaHolder.iv_gift.setOnClickListener(this);
        findViewById(R.id.iv_set).setOnClickListener(this);
        panelGiftView = (Panel) findViewById(R.id.panel_gift);
        panelAnchorView = (Panel) findViewById(R.id.panel_anchor);
        panelRoomView = (Panel) findViewById(R.id.panel_room);
        panelSetView = (Panel) findViewById(R.id.panel_set);
        anchorUid = getIntent().getIntExtra(INTENT_ANCHOR_UID, 0);
        panelGift = new PanelGift(panelGiftView, this, anchorUid);
        panelSingleGift = new PanelSingleGift((Panel) findViewById(R.id.panel_single_gift), this);
        panelAnchorList = new PanelAnchorList(panelAnchorView, this);
        panelRoomList = new PanelRoomList(panelRoomView, this);
        panelRoomList.onItemClick(this);
        panelDanmukuSet = new PanelDanmukuSet(panelSetView, this);
        // Fetched early so the gift panel has its list when first tapped; the room opens last
        // because openRoom writes to panelGift.
        new GetDisplayGiftListTask(this).start();
        openRoom(anchorUid);
    }

    /** Shows the anchor's room: info, video, and a fresh danmaku and gift poll. */
    public void openRoom(int uid) {
        anchorUid = uid;
        panelGift.anchorUid = uid;
        // Clears the previous room's danmaku, and the old timer is stopped so that only one poll
        // runs, tied to the new uid.
        danmakuView.release();
        if (timerTask != null) {
            timerTask.clearTimer();
        }
        // The poll is keyed by Data.play_id, set in ZhiboSDK.start, and by the anchor uid.
        timerTask = new TimerTask(this, this).setAnchor(Data.play_id, uid);
        timerTask.startTimer();
        new GetRoomInfoTask(this, uid).start();
    }

    public void showRoom(RoomInfo info) {
        mediaHolder.setTitle(info.title);
        setFouce(info.isFouce());
        mediaHolder.setFouce(info.accentionnumber, false);
        mediaHolder.setGood(info.upnum, false);
        videoView.setVideoPath(info.liveurl);
        // Setting an already checked box fires no change, so the video is started directly;
        // otherwise checking it runs onCheckedChanged, which starts the video and shows the pause
        // control.
        if (mediaHolder.rb_play.isChecked()) {
            videoView.start();
        } else {
            mediaHolder.rb_play.setChecked(true);
        }
    }

    private void setFouce(boolean isFouce) {
        quiet = true;
        mediaHolder.setFouce(isFouce);
        quiet = false;
    }

    /** Transparency is the stored 0..255 setting: 0 draws opaque. */
    public void showDanmuku(String text, boolean isSelf) {
        // 255 gives alpha 0, fully clear; 128 gives about 0.5.
        danmakuView.setAlpha(1 - DanmukuUtil.getAlpha(this) / 255f);
        DanmukuUtil.sendTextDanmuku(this, danmakuContext, danmakuView, text, (byte) (isSelf ? 1 : 0));
    }

    public void onSend(Danmuku danmuku, boolean isSelf) {
        // Shown before submitting, and the submit has no callback, so the text appears on this
        // screen whatever the send's outcome.
        showDanmuku(danmuku.danmakutext, isSelf);
        new SubmitDanmukuTask(this, Data.play_level, Data.play_name, anchorUid, danmuku.danmakutext).start();
    }

    public void onSendGift(Gift gift) {
        // The gift is queued in the single-gift panel for display.
        panelSingleGift.add(gift);
    }

    // The poll answers on a background thread; the server sends the player's own items to others only.
    public void getDanmuku(final List<Danmuku> list) {
        runOnUiThread(new Runnable() {
            public void run() {
                for (Danmuku d : list) {
                    showDanmuku(d.danmakutext, false);
                }
            }
        });
    }

    public void getGift(final List<Gift> list) {
        runOnUiThread(new Runnable() {
            public void run() {
                panelSingleGift.addAll(list);
            }
        });
    }

    public void onSuccess(OnBack.Type type, Object object) {
        switch (type) {
            case GOOOD:
                // Like and follow counts are shown through string concatenation; coin and gold
                // must arrive as Long or the cast throws.
                mediaHolder.setGood("" + object, true);
                break;
            case FOUCE:
                mediaHolder.setFouce("" + object, true);
                break;
            case DIAMOND:
                panelGift.setCoin((Long) object);
                break;
            case GOLD:
                panelGift.setGold((Long) object);
                break;
        }
    }

    public void onFail(OnBack.Type type, Object object) {
        if (type == OnBack.Type.FOUCE) {
            // A failed follow turns the box back to the opposite of its current state, quietly, so
            // no new request goes out.
            setFouce(!mediaHolder.cb_fouce.isChecked());
        }
    }

    public void onCheckedChanged(CompoundButton button, boolean checked) {
        int id = button.getId();
        // Three kinds of button share this listener: the follow box, the danmaku switch, and any
        // other, which is treated as the play box.
        if (id == R.id.tv_fouce) {
            if (!quiet) {
                new SubmitFouceTask(this, Data.play_id, anchorUid, checked, this).start();
            }
        } else if (id == R.id.btn_open) {
            if (checked) {
                danmakuView.show();
            } else {
                danmakuView.hide();
            }
        } else if (checked) {
            videoView.start();
            mediaHolder.setPause();
        } else {
            videoView.pause();
            mediaHolder.setPlay();
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Room room = (Room) parent.getItemAtPosition(position);
        panelRoomView.setOpen(false, false);
        // Picking the current room only closes the list.
        if (room.anchorUid != anchorUid) {
            openRoom(room.anchorUid);
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.danmaku_view) {
            mediaHolder.show();
        } else if (id == R.id.view_control) {
            // A tap beside the bars closes an open panel, else hides the bars.
            if (!closePanels()) {
                mediaHolder.close();
            }
        } else if (id == R.id.tv_goods) {
            // The like is sent with the player's id, level and name; the new count comes back
            // through onSuccess as GOOOD.
            new SubmitGoodTask(this, Data.play_id, Data.play_level, anchorUid, Data.play_name, this).start();
        } else if (id == R.id.tv_good_list) {
            toggle(panelAnchorView, panelAnchorList);
        } else if (id == R.id.tv_room_list) {
            toggle(panelRoomView, panelRoomList);
        } else if (id == R.id.iv_set) {
            toggle(panelSetView, panelDanmukuSet);
        } else if (id == R.id.iv_gift) {
            // PanelGift needs the gift list before it opens.
            if (Data.getGiftList().isEmpty()) {
                ToastUtil.showToast(this, R.string.no_gifts);
                new GetDisplayGiftListTask(this).start();
            } else {
                toggle(panelGiftView, panelGift);
            }
        }
    }

    private void toggle(Panel panel, BaseHolder holder) {
        // Read before closePanels, so tapping the open panel's button closes it, and any other
        // button swaps panels.
        boolean open = !panel.isOpen();
        closePanels();
        if (open) {
            panel.setOpen(true, true);
            // The holder refreshes only when its panel opens.
            holder.onMyResume();
        }
    }

    private boolean closePanels() {
        boolean any = false;
        // Closes all four and reports whether any was open; setOpen ignores panels that are
        // already closed.
        for (Panel p : new Panel[]{panelGiftView, panelAnchorView, panelRoomView, panelSetView}) {
            any |= p.isOpen();
            p.setOpen(false, false);
        }
        return any;
    }

    @Override
    protected void onDestroy() {
        // Stops the poll before the views it feeds are released.
        timerTask.clearTimer();
        mediaHolder.clear();
        panelSingleGift.clear();
        panelGift.clear();
        danmakuView.release();
        videoView.stopPlayback();
        super.onDestroy();
    }

    /**
     * Fetches one room's info in the background; a failure shows its message as a toast.
     */
    public class GetRoomInfoTask extends BaseAsyncTask {

        public GetRoomInfoTask(Context context, int anchorUid) {
            super(context, true);
            // The uid is stored on the task, so a later room switch does not change which room
            // this request asks for.
            this.anchorUid = anchorUid;
        }

        @Override
        public void onSuccess(Object object) {
            if (object instanceof RoomInfo) {
                showRoom((RoomInfo) object);
            }
        }

        @Override
        public void onFailed(String message) {
            ToastUtil.showToast(context, "" + message);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            GetRoomInfoNet net = null;
            try {
                // Returns the request object, or null when building it throws; onSuccess acts only
                // on a RoomInfo.
                net = new GetRoomInfoNet(context, new GetRoomInfoBuild(Data.play_id, anchorUid).toJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return net;
        }
    }
}
