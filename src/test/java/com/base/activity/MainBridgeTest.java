/*
 * Checks what the main activity sends to Unity and to analytics through its bridge calls: init,
 * exit and home state, role info after a new role, rating, and Notify's JSON. Goods delivered
 * through CommonAPI before a new role come back from the role sync as pay history records. Each
 * record is reported to both Firebase and the Facebook events logger. The pay_record_flag
 * preference is written from a successful sync reply and sent with later syncs. BaseMainActivity's
 * static act, instance and appStatus outlive an activity, so they are cleared after every test.
 */
package com.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import com.base.http.CommonAPI;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobile.fps.cmstrike.com.Notify;
import com.mobile.fps.cmstrike.com.ui.BaseMainActivity;
import com.mobile.fps.cmstrike.com.ui.BaseMainActivity.AppStatus;
import com.mobile.fps.cmstrike.com.utils.SharedPreUtil;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import support.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unity bridge, role info and new role, rate, and the Notify JSON Unity reads. */
public class MainBridgeTest extends JobTest {

    @After
    public void clearStatics() {
        BaseMainActivity.act = null;
        BaseMainActivity.instance = null;
        BaseMainActivity.appStatus = null;
    }

    @Test
    public void initExitAndHomeReachUnity() {
        ActivityController<CommonMainActivity> c = Robolectric.buildActivity(CommonMainActivity.class).setup();
        // Resuming during setup sends appHomeCallback 0 and sets appStatus to Run; pausing sends 1
        // and sets Background.
        assertEquals("0", toUnity("appHomeCallback"));
        assertEquals(AppStatus.Run, BaseMainActivity.appStatus);
        // PlatformInitND answers 1, and PlatformExitGameND answers with an empty string.
        c.get().PlatformInitND();
        assertEquals("1", toUnity("PlatformSDKInitCallback"));
        c.get().PlatformExitGameND();
        assertEquals("", toUnity("PlatformExitCallback"));
        c.pause();
        assertEquals("1", toUnity("appHomeCallback"));
        assertEquals(AppStatus.Background, BaseMainActivity.appStatus);
        c.resume();
        assertEquals("0", toUnity("appHomeCallback"));
        assertEquals(AppStatus.Run, BaseMainActivity.appStatus);
    }

    @Test
    public void newRoleReportsCreateFirstOpenAndPayHistory() throws Exception {
        // Two deliveries for uid 9001, on servers s1 and s2, become the two pay history records
        // that get reported.
        deliver("9001", "s1");
        deliver("9001", "s2");
        CommonMainActivity a = Robolectric.buildActivity(CommonMainActivity.class).setup().get();
        // PlatformCreateInfoND marks a new role, and the PlatformRoleInfo that follows triggers
        // the sync.
        a.PlatformCreateInfoND("9001");
        a.PlatformRoleInfo("1", "9001", "Neo", "3", "0", "s1", "Server 1", "");
        assertEquals("9001", a.playerid1);
        assertEquals("s1", a.serverid1);
        // The sync runs in the background, so this waits until both events are counted. count
        // returns -1 while Firebase and Facebook disagree, which keeps the wait going.
        waitFor(() -> count("android_pay_history_record") == 2 && count("android_first_open") == 1);
        assertEquals(1, count("android_create_new_role"));
        assertEquals("Neo", firebase("android_create_new_role").get(0).getString("role_name"));
        assertEquals("s2", firebase("android_pay_history_record").get(1).getString("service_id"));
        // The main-screen event is logged once for this role info.
        assertEquals(1, firebase("android_event_init_main_005").size());
        // The flag written from the server's reply reads 2 after these two records.
        assertEquals("2", flag(a));
    }

    /**
     * A later new role's sync sends the stored flag: only newer records are reported, the device is
     * not new again. Role info without a new role (a level-up) syncs and reports nothing.
     */
    @Test
    public void laterSyncsReportOnlyNewRecords() throws Exception {
        deliver("9001", "s1");
        CommonMainActivity a = Robolectric.buildActivity(CommonMainActivity.class).setup().get();
        a.PlatformCreateInfoND("9001");
        roleInfo(a);
        waitFor(() -> count("android_pay_history_record") == 1 && count("android_first_open") == 1);
        deliver("9001", "s2");
        a.PlatformCreateInfoND("9001");
        roleInfo(a);
        // The second new role reports only the s2 record and asks the device check a second time,
        // while android_first_open stays at one.
        waitFor(() -> count("android_pay_history_record") == 2 && deviceChecks() == 2);
        assertEquals("s2", firebase("android_pay_history_record").get(1).getString("service_id"));
        assertEquals("2", flag(a));
        // This role info has no PlatformCreateInfoND before it, so it adds no sync and every count
        // stays the same.
        roleInfo(a);
        // drainTasks is used instead of waitFor because nothing new is expected to appear.
        drainTasks();
        assertEquals(2, count("android_pay_history_record"));
        assertEquals(1, count("android_first_open"));
        assertEquals(2, count("android_create_new_role"));
        assertEquals(2, deviceChecks());
        assertEquals("2", flag(a));
    }

    /** Without PlatformCreateInfoND only the main-screen event goes out; the server is not asked. */
    @Test
    public void roleInfoWithoutNewRoleOnlyLogsMain() throws Exception {
        CommonMainActivity a = Robolectric.buildActivity(CommonMainActivity.class).setup().get();
        roleInfo(a);
        drainTasks();
        assertEquals(1, FirebaseAnalytics.events.size());
        assertEquals("android_event_init_main_005", FirebaseAnalytics.events.get(0).name);
        assertTrue(AppEventsLogger.events.isEmpty());
        assertTrue(GameServer.requests().isEmpty());
    }

    /** A reply with result != 0 is dropped: its records are not reported and the stored flag stays. */
    @Test
    public void errorReplyReportsNothingAndKeepsFlag() throws Exception {
        // The reply has result 1 and carries both a flag and one record; neither may be used.
        byte[] reply = ("{\"result\":1,\"msg\":\"busy\",\"flag\":\"5\",\"data\":[{\"uid\":\"9001\",\"price\":\"0.99\"}]}")
                .getBytes(StandardCharsets.UTF_8);
        // This second server runs on the next port, so GameServer keeps its own port.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", GameServer.PORT + 1), 0);
        busy.createContext("/", ex -> {
            // The whole request body is read before the reply is sent.
            ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        busy.start();
        try {
            // initAPI points the app's API base URL at the busy server.
            app.initAPI("http://127.0.0.1:" + (GameServer.PORT + 1) + "/", "YOUR_SECRET_KEY", 1);
            CommonMainActivity a = Robolectric.buildActivity(CommonMainActivity.class).setup().get();
            // A flag of 2 is stored before the sync and must survive the dropped reply.
            SharedPreUtil.putStringValue(a, "pay_record_flag", "2");
            a.PlatformCreateInfoND("9001");
            roleInfo(a);
            drainTasks();
            assertEquals(0, count("android_pay_history_record"));
            assertEquals("2", flag(a));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            busy.stop(0);
        }
    }

    @Test
    public void rateOpensStorePage() {
        CommonMainActivity a = Robolectric.buildActivity(CommonMainActivity.class).setup().get();
        a.PlatFormRate();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // Rating opens the store page for the app's package id.
        assertEquals("market://details?id=com.mobile.fps.cmstrike.com", i.getDataString());
    }

    /** The JSON Unity parses: getModel's envelope and the login-success fields. */
    @Test
    public void notifyJson() throws Exception {
        // getModel wraps a code and a text as exactly two keys, result and value.
        JSONObject m = new JSONObject(Notify.getModel(3, "no money"));
        assertEquals(3, m.getInt("result"));
        assertEquals("no money", m.getString("value"));
        assertEquals(2, m.length());
        Notify.Login.loginFail(7, "bad");
        assertEquals(Notify.getModel(7, "bad"), toUnity("PlatformLoginFailCallback"));
        // Both an empty and a non-empty token pass through unchanged.
        for (String token : new String[]{"", "tk"}) {
            Notify.Login.loginSuccess("100001", "5", token, "12");
            JSONObject j = new JSONObject(toUnity("PlatformLoginSuccessCallback"));
            assertEquals("100001", j.getString("uid"));
            assertEquals("5", j.getString("channelid"));
            // channelid2 repeats the channel id.
            assertEquals("5", j.getString("channelid2"));
            assertEquals("12", j.getString("gameid"));
            assertEquals(token, j.getString("token"));
        }
    }

    private void deliver(String uid, String server) throws Exception {
        // The order id is "o" plus the server, for example os1, so each delivery is distinct.
        CommonAPI.deliverGoods(app, "o" + server, uid, "com.mobile.fps.cmstrike.com", "gold1", "tok", "", server, "", "");
    }

    private static void roleInfo(CommonMainActivity a) {
        a.PlatformRoleInfo("1", "9001", "Neo", "3", "0", "s1", "Server 1", "");
    }

    /** Waits until every AsyncTask started so far has run, its result included. */
    private static void drainTasks() {
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
        // task queued before it. Idling the main looper then runs those tasks' onPostExecute.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String flag(CommonMainActivity a) {
        return SharedPreUtil.getStringValue(a, "pay_record_flag", "0");
    }

    private static long deviceChecks() {
        // Recorded requests hold the path at index 1. Device checks are the requests under
        // /cmbox/device/.
        return GameServer.requests().stream().filter(r -> r[1].startsWith("/cmbox/device/")).count();
    }

    /** How often the event went out, checked to be the same through Firebase and Facebook. */
    private static int count(String name) {
        int fb = (int) AppEventsLogger.events.stream().filter(e -> e.name.equals(name)).count();
        int n = firebase(name).size();
        // -1 marks a mismatch between the two loggers, which fails any equality check and keeps
        // waitFor waiting.
        return n == fb ? n : -1;
    }

    private static List<Bundle> firebase(String name) {
        List<Bundle> out = new ArrayList<>();
        // Parameter bundles are collected in logged order, so get(1) is the second event of that
        // name.
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.events) {
            if (e.name.equals(name)) {
                out.add(e.params);
            }
        }
        return out;
    }
}
