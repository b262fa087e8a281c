/*
 * Drives the viewer end to end against GameServer, a local server whose helpers both act as other
 * players and report what the app sent. openViewer plays Unity's part: it starts
 * CommonMainActivity, passes role info and calls PlatformOpenZhiboND, which starts the
 * ZhiboLiveActivity hub. The hub has a three-page pager with the ZhiboFragment room grid and the
 * GameFragment and ArmsFragment web pages. A room is a ZhiBoActivity opened with an anchor uid
 * extra. Every screen started through start is recorded in screens and torn down newest first in
 * closeScreens. That method also clears the static caches and network settings that would
 * otherwise carry into the next test. waitFor is used wherever a result comes from network or
 * image loading.
 */
package com.mobile.fps.cmstrike.zhibo;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.activity.CommonMainActivity;
import com.mobile.fps.cmstrike.com.utils.SharedPreUtil;
import com.mobile.fps.cmstrike.zhibo.fragment.ArmsFragment;
import com.mobile.fps.cmstrike.zhibo.fragment.GameFragment;
import com.mobile.fps.cmstrike.zhibo.fragment.ZhiboFragment;
import com.mobile.fps.cmstrike.zhibo.holder.PanelGift;
import com.mobile.fps.cmstrike.zhibo.holder.PanelSingleGift;
import com.mobile.fps.cmstrike.zhibo.model.response.Gift;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;
import com.mobile.fps.cmstrike.zhibo.utils.Data;
import com.mobile.fps.cmstrike.zhibo.utils.FastClickUtil;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import nd.master.flame.danmaku.danmaku.model.BaseDanmaku;
import support.JobTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live-stream viewer opened by Unity's PlatformOpenZhiboND. */
public class ZhiboTest extends JobTest {
    /**
     * Path prefix of the server endpoints that post calls directly.
     */
    private static final String ZB = "/cmbox/zhibo/";
    /**
     * Controllers in start order, so teardown can run in reverse.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        // Destroying newest first closes a room before the hub and main screen underneath it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        // Gift lists, the gift display queue, the fragment instances and their page urls, and the
        // network base and key are all static and must not leak between tests.
        Data.clear();
        PanelSingleGift.arraylis_gift.clear();
        GameFragment.instances = null;
        ArmsFragment.instances = null;
        GameFragment.url = ArmsFragment.url = null;
        BaseNetwork.BaseAPI = null;
        BaseNetwork.KEY = null;
        // A leftover click time could make the first click of the next test count as fast and be
        // ignored.
        resetFastClick();
    }

    private static void resetFastClick() {
        try {
            java.lang.reflect.Field last = FastClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of silently skipping the reset.
            throw new AssertionError(e);
        }
    }

    @Test
    public void hubOpensRoomWithVideoAndDanmakuBothWays() {
        ZhiboLiveActivity hub = start(ZhiboLiveActivity.class, openViewer());
        waitFor(() -> hub.viewPager.getAdapter() != null);
        assertEquals(3, hub.viewPager.getAdapter().getCount());
        // Moving to the last page makes the pager create ArmsFragment, which is awaited next.
        hub.viewPager.setCurrentItem(2);
        waitFor(() -> fragment(hub, ArmsFragment.class) != null);
        ZhiboFragment rooms = fragment(hub, ZhiboFragment.class);
        // Three anchors, 2001 to 2003, are on air when the server starts.
        assertEquals(3, rooms.gv_zhibo.getAdapter().getCount());
        View tile = rooms.gv_zhibo.getAdapter().getView(0, null, rooms.gv_zhibo);
        ImageView thumb = tile.findViewById(R.id.iv_thumb);
        waitFor(() -> thumb.getDrawable() != null);
        rooms.gv_zhibo.getAdapter().getView(1, tile, rooms.gv_zhibo); // the grid reuses the tile for Bob
        // The reused tile's pending load is Bob's image, not Alice's, so a recycled tile never
        // keeps the old room's thumbnail.
        assertEquals(GameServer.BASE + "/img/room2002.png", loading(thumb));
        assertEquals(GameServer.BASE + "/page/game.html",
                shadowOf(fragment(hub, GameFragment.class).webview).getLastLoadedUrl());
        assertEquals(GameServer.BASE + "/page/arms.html",
                shadowOf(fragment(hub, ArmsFragment.class).webview).getLastLoadedUrl());

        // Clicks made earlier while loading could make this one count as fast and be dropped.
        resetFastClick();
        rooms.gv_zhibo.performItemClick(null, 0, 0);
        Intent toRoom = nextStarted(hub);
        // Grid position 0 is anchor 2001.
        assertEquals(2001, toRoom.getIntExtra(Config.INTENT_ANCHOR_UID, 0));
        ZhiBoActivity room = start(ZhiBoActivity.class, toRoom);
        waitFor(() -> "Ranked match".equals(text(room.mediaHolder.tv_title)));
        assertEquals(GameServer.BASE + "/live/2001", shadowOf(room.videoView).getVideoPath());

        // Player 8's danmaku reaches the server first and must then appear in the open room.
        post("sendDanmaku", 8, 2001, "\"danmaku\":\"hello\"");
        waitFor(() -> shown(room).contains("hello"));

        room.mediaHolder.edt_input.setText("gg");
        room.mediaHolder.edt_input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The player's own danmaku is shown at once, without waiting for the server.
        assertTrue(shown(room).contains("gg"));
        // The server then holds two danmaku for the room: player 8's and this one.
        waitFor(() -> GameServer.danmaku(2001).size() == 2);
        JsonObject mine = GameServer.danmaku(2001).get(1);
        assertEquals(7, mine.get("playerid").getAsInt());
        assertEquals("gg", mine.get("danmakutext").getAsString());
        // The id 7 and the name Zed come from the role info passed in openViewer.
        assertEquals("Zed", mine.get("playername").getAsString());
    }

    @Test
    public void reopenedHubShowsItsOwnGamePage() {
        ZhiboLiveActivity first = start(ZhiboLiveActivity.class, openViewer());
        waitFor(() -> fragment(first, GameFragment.class) != null);
        first.finish(); // back in the game, which opens the viewer again before this one is gone
        // Index 1 is the first hub (0 is the main screen). It is paused and stopped but destroyed
        // only after the new hub has loaded, so its teardown must not disturb the new hub's game
        // page.
        ActivityController<?> closing = screens.remove(1).pause().stop();
        ZhiboLiveActivity hub = start(ZhiboLiveActivity.class, openViewer());
        waitFor(() -> fragment(hub, GameFragment.class) != null);
        assertEquals(GameServer.BASE + "/page/game.html",
                shadowOf(fragment(hub, GameFragment.class).webview).getLastLoadedUrl());
        // This controller has left screens, so closeScreens would not destroy it.
        closing.destroy();
    }

    @Test
    public void noRoomOnAirShowsThePageInstead() {
        // With all three anchors gone, the room list is empty.
        GameServer.removeAnchor(2001);
        GameServer.removeAnchor(2002);
        GameServer.removeAnchor(2003);
        ZhiboLiveActivity hub = start(ZhiboLiveActivity.class, openViewer());
        waitFor(() -> fragment(hub, ZhiboFragment.class) != null);
        ZhiboFragment rooms = fragment(hub, ZhiboFragment.class);
        assertEquals(0, rooms.gv_zhibo.getAdapter().getCount());
        // An empty grid makes the fragment show its web page in place of rooms.
        assertEquals(View.VISIBLE, rooms.webView.getVisibility());
        assertEquals(GameServer.BASE + "/page/zhibo.html", shadowOf(rooms.webView).getLastLoadedUrl());
    }

    @Test
    public void giftNeedsAChoiceAndTheRightBalance() {
        // Player 7 is given 50 gold and 200 diamonds; balance(7) returns them in that order.
        GameServer.setBalance(7, 50, 200);
        ZhiBoActivity room = room(2001);
        waitFor(() -> !Data.getGiftList().isEmpty());
        room.mediaHolder.iv_gift.performClick();
        PanelGift gifts = room.panelGift;
        waitFor(() -> "50".equals(text(gifts.tv_gold)));
        assertEquals("200", text(gifts.tv_coin));

        gifts.btn_send.performClick();
        // Sending before any gift is chosen shows the choice_gift toast and sends nothing.
        assertEquals(room.getString(R.string.choice_gift), ShadowToast.getTextOfLatestToast());

        room.findViewById(R.id.iv_num_add).performClick(); // two of each from here
        assertEquals("2", text(gifts.tv_num));
        choose(gifts, 1); // Beer, 2 x 50 gold: more than 50 gold, though diamonds would cover it
        gifts.btn_send.performClick();
        assertEquals(room.getString(R.string.no_coin), ShadowToast.getTextOfLatestToast());

        choose(gifts, 3); // Aircraft, 2 x 100 diamonds: exactly the balance, effect gift
        gifts.btn_send.performClick();
        waitFor(() -> "0".equals(text(gifts.tv_coin)));
        // Only diamonds were spent: 200 - 2 * 100 = 0, while gold stays at 50.
        assertArrayEquals(new long[]{50, 0}, GameServer.balance(7));
        assertEquals("50", text(gifts.tv_gold));
        JsonObject sent = GameServer.sentGifts(2001).get(0);
        // The gift at grid position 3 has id 104 on the server.
        assertEquals(104, sent.get("giftid").getAsInt());
        assertEquals(2, sent.get("giftnum").getAsInt());

        View shown = room.findViewById(R.id.panel_single_gift);
        // The single-gift panel shows the sender's name and the count, prefixed with X.
        waitFor(() -> text((TextView) shown.findViewById(R.id.tv_num)).startsWith("X2"));
        assertTrue(text((TextView) shown.findViewById(R.id.tv_name)).startsWith("Zed"));
        ImageView effect = room.findViewById(R.id.iv_effect);
        // An effect gift also starts its frame animation and raises the be_gift toast.
        assertTrue(((AnimationDrawable) effect.getDrawable()).isRunning());
        assertEquals(room.getString(R.string.be_gift), ShadowToast.getTextOfLatestToast());

        post("sendgift", 8, 2001, "\"giftid\":101,\"giftnum\":1"); // another player's waits for this one
        waitFor(() -> !PanelSingleGift.arraylis_gift.isEmpty());
        // The incoming gift is queued and does not replace the one on display.
        assertTrue(text((TextView) shown.findViewById(R.id.tv_name)).startsWith("Zed"));
        waitFor(() -> {
            // Each check moves the clock 500 ms until the current gift's display ends and the
            // queued gift from P8 takes its place.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return text((TextView) shown.findViewById(R.id.tv_name)).startsWith("P8");
        });
        assertTrue(text((TextView) shown.findViewById(R.id.tv_num)).startsWith("X1"));
    }

    @Test
    public void giftsShowOneByOneAndRecycledRowsTheirOwnIcon() {
        ZhiBoActivity room = room(2001);
        waitFor(() -> !Data.getGiftList().isEmpty());
        PanelGift gifts = room.panelGift;
        View row = gifts.adapter.getView(0, null, gifts.gv_gift);
        ImageView icon = row.findViewById(R.id.iv_thumb);
        waitFor(() -> icon.getDrawable() != null);
        // The row for position 0 is recycled for position 1.
        gifts.adapter.getView(1, row, gifts.gv_gift);
        // The pending load is item 1's icon, so a recycled row does not keep item 0's image.
        assertEquals(gifts.adapter.getItem(1).icon, loading(icon));

        Gift a = new Gift(), b = new Gift();
        a.playername = "A";
        b.playername = "B";
        room.onSendGift(a); // both arrive before the panel has opened
        room.onSendGift(b);
        TextView name = room.findViewById(R.id.panel_single_gift).findViewById(R.id.tv_name);
        // The first queued gift appears as soon as the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(name).startsWith("A"));
        // After 3.5 s B replaces A and the queue is empty again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(text(name).startsWith("B"));
        assertTrue(PanelSingleGift.arraylis_gift.isEmpty());
        assertTrue(new JsonBuild().setModel(a).toJson().contains("\"isToast\":false")); // a boolean field
    }

    @Test
    public void emptyDanmakuLikeAndFollowGoByTheServer() {
        // Before the room opens, player 7 already follows anchor 2001 and player 8 has liked it
        // once.
        post("attentionAnchor", 7, 2001, "\"action\":1");
        post("up", 8, 2001, "");
        ZhiBoActivity room = room(2001);
        // The room takes both the followed state and the counts from the room info.
        assertTrue(room.mediaHolder.cb_fouce.isChecked());
        assertEquals("1", text(room.mediaHolder.cb_fouce));
        assertEquals("1", text(room.mediaHolder.tv_good));

        room.mediaHolder.edt_input.setText("");
        room.mediaHolder.edt_input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // An empty input sends no danmaku and shows none.
        assertTrue(shown(room).isEmpty());
        // The control bar stays visible after an empty send.
        assertEquals(View.VISIBLE, room.findViewById(R.id.view_control).getVisibility());

        room.mediaHolder.tv_good.performClick();
        waitFor(() -> "2".equals(text(room.mediaHolder.tv_good)));
        // A like raises the server's count and is not sent as danmaku.
        assertEquals(2, GameServer.likes(2001));
        assertTrue(GameServer.danmaku(2001).isEmpty());
        // The followed state shown from the room info was not sent back.
        assertEquals(1, GameServer.requests().stream().filter(r -> r[1].contains("attentionAnchor")).count());

        // The first click unfollows, so the count drops to 0 and the server removes player 7.
        room.mediaHolder.cb_fouce.performClick();
        waitFor(() -> "0".equals(text(room.mediaHolder.cb_fouce)));
        assertTrue(GameServer.followers(2001).isEmpty());
        room.mediaHolder.cb_fouce.performClick();
        waitFor(() -> "1".equals(text(room.mediaHolder.cb_fouce)));
        assertTrue(GameServer.followers(2001).contains(7));
    }

    @Test
    public void rankingAndRoomListSwitchTheRoom() {
        // Bob (2002) gets one like in advance, so he heads the ranking.
        post("up", 8, 2002, "");
        ZhiBoActivity room = room(2001);
        room.mediaHolder.tv_good_list.performClick();
        ListView ranking = room.findViewById(R.id.lv_good_list);
        waitFor(() -> ranking.getAdapter() != null && ranking.getAdapter().getCount() == 3);
        View top = ranking.getAdapter().getView(0, null, ranking);
        assertEquals("Bob", text((TextView) top.findViewById(R.id.tv_name)));
        assertEquals("1", text((TextView) top.findViewById(R.id.tv_goods)));

        room.mediaHolder.tv_room_list.performClick();
        // Opening the room list closes the anchor panel.
        assertFalse(room.panelAnchorView.isOpen());
        ListView rooms = room.findViewById(R.id.lv_room);
        waitFor(() -> rooms.getAdapter() != null);
        assertEquals(2, rooms.getAdapter().getCount()); // "Hot": Alice and Bob
        // Button 1 is the "New" tab, which lists only Carol.
        room.panelRoomList.rg_tab_rooms.buttons.get(1).performClick(); // "New": Carol
        assertEquals(1, rooms.getAdapter().getCount());

        rooms.performItemClick(null, 0, 0);
        // The same activity switches to the chosen anchor instead of starting a new room.
        assertEquals(2003, room.anchorUid);
        assertFalse(room.panelRoomView.isOpen());
        waitFor(() -> "Team fight".equals(text(room.mediaHolder.tv_title)));
        assertEquals(GameServer.BASE + "/live/2003", shadowOf(room.videoView).getVideoPath());
        post("sendDanmaku", 8, 2003, "\"danmaku\":\"hi Carol\"");
        // Danmaku for the new room are shown, so the room now follows anchor 2003.
        waitFor(() -> shown(room).contains("hi Carol"));
    }

    @Test
    public void danmakuSettingsAreStoredAndUsed() {
        ZhiBoActivity room = room(2001);
        room.findViewById(R.id.iv_set).performClick();
        assertTrue(room.panelSetView.isOpen());
        // One step faster and one step smaller; the stored values read below are 6 and 17.
        room.findViewById(R.id.iv_speed_add).performClick();
        room.findViewById(R.id.iv_size_reduce).performClick();
        room.panelDanmukuSet.sb_alpha.setProgress(51);
        AppOpsManager ops = room.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), room.getPackageName(),
                AppOpsManager.MODE_ERRORED); // the user has not let the app modify system settings
        // The brightness slider is moved while the app may not write system settings.
        room.panelDanmukuSet.sb_light.setProgress(51);
        assertEquals(6, SharedPreUtil.getIntValue(room, "danmuku_speed", 0));
        assertEquals(17, SharedPreUtil.getIntValue(room, "danmuku_text_size", 0));
        assertEquals(51, SharedPreUtil.getIntValue(room, "danmuku_text_alpha", -1));
        // Without that permission, only the window brightness changes: 0.2 equals 51 / 255.
        assertEquals(0.2f, room.getWindow().getAttributes().screenBrightness, 0.001f);
        // The system setting was never written.
        assertEquals(-1, Settings.System.getInt(room.getContentResolver(), "screen_brightness", -1));
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), room.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        room.findViewById(R.id.iv_light_add).performClick();
        // Once allowed, the add button writes the system setting, one step above the slider's 51.
        assertEquals(52, Settings.System.getInt(room.getContentResolver(), "screen_brightness", -1));

        room.mediaHolder.edt_input.setText("x");
        room.mediaHolder.edt_input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        BaseDanmaku d = room.danmakuView.getDanmakus().get(0);
        // The stored speed 6 gives each danmaku a duration of 6000 ms.
        assertEquals(6000, d.duration.value);
        // The stored text size 17 is multiplied by the screen density minus 0.6.
        assertEquals(17 * (room.getResources().getDisplayMetrics().density - 0.6f), d.textSize, 0.001f);
        // The stored alpha of 51 is applied to the whole danmaku view as 0.8.
        assertEquals(0.8f, room.danmakuView.getAlpha(), 0.001f);
    }

    /** Unity sets the role, then opens the viewer; returns the hub intent it started. */
    private Intent openViewer() {
        CommonMainActivity main = start(CommonMainActivity.class, null);
        // The player id 7 and the name Zed given here show up later in sent danmaku and gifts.
        main.PlatformRoleInfo("1", "7", "Zed", "3", "0", "1", "S1", "");
        main.PlatformOpenZhiboND("");
        // The hub intent is taken from the application's started activities.
        Intent hub = shadowOf(app).getNextStartedActivity();
        assertEquals(ZhiboLiveActivity.class.getName(), hub.getComponent().getClassName());
        return hub;
    }

    /** The room screen as the grid opens it, once its info is shown. */
    private ZhiBoActivity room(int anchor) {
        openViewer();
        ZhiBoActivity room = start(ZhiBoActivity.class,
                new Intent(app, ZhiBoActivity.class).putExtra(Config.INTENT_ANCHOR_UID, anchor));
        // A non-empty title means the room info has arrived.
        waitFor(() -> !text(room.mediaHolder.tv_title).isEmpty());
        return room;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Recorded so that closeScreens can tear the screen down after the test.
        screens.add(c);
        return c.get();
    }

    private static <T extends Fragment> T fragment(ZhiboLiveActivity hub, Class<T> type) {
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            // Only fragments that already have a view count, so waiting for a non-null result also
            // waits for the view.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Another player (or this one) acting on the zhibo server directly. */
    private static void post(String api, int player, int anchor, String more) {
        // Example: post("up", 8, 2001, "") sends
        // {"playerid":8,"anchorUid":2001,"playername":"P8"}; a non-empty more is added after a
        // comma.
        GameServer.answer("POST", ZB + api + ".php", null, "{\"playerid\":" + player + ",\"anchorUid\":" + anchor
                + ",\"playername\":\"P" + player + "\"" + (more.isEmpty() ? "" : "," + more) + "}");
    }

    private static void choose(PanelGift gifts, int position) {
        // A fresh cell view is built for the position and clicked, which selects that gift in the
        // panel.
        gifts.adapter.getView(position, null, gifts.gv_gift).performClick();
    }

    private static List<String> shown(ZhiBoActivity room) {
        List<String> texts = new ArrayList<>();
        for (BaseDanmaku d : room.danmakuView.getDanmakus()) {
            texts.add(d.text);
        }
        return texts;
    }

    /** The image the loader is putting into the view (its key without the size). */
    private static String loading(ImageView v) {
        String key = ImageLoader.getInstance().getLoadingUriForView(v);
        // The loader's key ends with an underscore and the size, so the part before the last
        // underscore is the image uri.
        return key == null ? null : key.substring(0, key.lastIndexOf('_'));
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }
}
