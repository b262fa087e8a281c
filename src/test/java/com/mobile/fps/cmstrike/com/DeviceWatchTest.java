/*
 * Covers two watchers. LanyaReceiver records a gamepad from Bluetooth connect and disconnect
 * broadcasts. WaiGuaUtil matches running processes against a cheat package list fetched from
 * GameServer and reports matches to UnityPlayer. Helpers fake a device and broadcast (bluetooth),
 * set the process list (running), start the watcher and wait for its check to be posted (watch),
 * advance one 30-second interval, and drain queued scans so their reports reach Unity (scansDone).
 */
package com.mobile.fps.cmstrike.com;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.mobile.fps.cmstrike.com.plus.WaiGuaUtil;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import support.JobTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Gamepad record from Bluetooth broadcasts, cheat detection. */
public class DeviceWatchTest extends JobTest {

    void bluetooth(String action, String name, int major, String address) {
        // Granted first, since reading a remote device's name needs this permission on newer
        // Android versions.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        // The major class decides whether the device counts: PERIPHERAL is recorded, AUDIO_VIDEO
        // is ignored.
        shadowOf(device).setBluetoothClass(new BluetoothClass(major));
        app.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Idling the main looper lets the receiver run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gamepadConnectAndDisconnectRecorded() {
        bluetooth(BluetoothDevice.ACTION_ACL_CONNECTED, "Pad", BluetoothClass.Device.Major.PERIPHERAL, "00:11:22:33:44:55");
        assertTrue(LanyaReceiver.IsLinkBluetoothHandle(app));
        assertEquals("Pad", LanyaReceiver.getBluetoothName(app));
        bluetooth(BluetoothDevice.ACTION_ACL_DISCONNECTED, "Pad", BluetoothClass.Device.Major.PERIPHERAL, "00:11:22:33:44:55");
        assertFalse(LanyaReceiver.IsLinkBluetoothHandle(app));
    }

    @Test
    public void otherDevicesIgnored() {
        bluetooth(BluetoothDevice.ACTION_ACL_CONNECTED, "Headset", BluetoothClass.Device.Major.AUDIO_VIDEO, "00:11:22:33:44:66");
        assertFalse(LanyaReceiver.IsLinkBluetoothHandle(app));
        assertEquals("", LanyaReceiver.getBluetoothName(app));
        bluetooth(BluetoothDevice.ACTION_ACL_CONNECTED, "Pad", BluetoothClass.Device.Major.PERIPHERAL, "00:11:22:33:44:55");
        // A disconnect from a device that was ignored must not clear the recorded pad.
        bluetooth(BluetoothDevice.ACTION_ACL_DISCONNECTED, "Headset", BluetoothClass.Device.Major.AUDIO_VIDEO, "00:11:22:33:44:66");
        assertTrue(LanyaReceiver.IsLinkBluetoothHandle(app));
        assertEquals("Pad", LanyaReceiver.getBluetoothName(app));
    }

    void running(String... packages) {
        List<RunningAppProcessInfo> list = new ArrayList<>();
        for (String p : packages) {
            // The pid is the list position plus one, and each process lists its own name as its
            // single package.
            RunningAppProcessInfo info = new RunningAppProcessInfo(p, list.size() + 1, new String[]{p});
            list.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    /** Starts the check as the game does, once the cheat list is fetched. */
    WaiGuaUtil watch() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Handler handler = new Handler(Looper.getMainLooper());
        WaiGuaUtil util = new WaiGuaUtil(game, handler);
        util.start();
        // Returns only once checkWaigua is posted on the handler, so later clock advances run real
        // checks.
        waitFor(() -> handler.hasCallbacks(util.checkWaigua));
        return util;
    }

    /** Lets one check interval pass. */
    static void interval() {
        // 30 seconds matches the 30 passed to GameServer.setWaigua in every test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    /** Fetches the cheat list as the game does and lets one check interval pass. */
    WaiGuaUtil watchOneInterval() {
        WaiGuaUtil util = watch();
        interval();
        return util;
    }

    /** Lets the posted scans run and the reports reach Unity. */
    static void scansDone() {
        AtomicBoolean scanned = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> scanned.set(true)); // runs after the scans
        // Once the flag is set, idling the main looper delivers whatever the scans posted for
        // Unity.
        waitFor(scanned::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long cheatReports() {
        // Counts received messages whose second element is "detectiveWaigua".
        return UnityPlayer.received.stream().filter(m -> m[1].equals("detectiveWaigua")).count();
    }

    @Test
    public void listedCheatRunningReportedToUnity() {
        GameServer.setWaigua(30, "com.cheat.aim,com.cheat.speed");
        running(app.getPackageName(), "com.cheat.speed");
        watchOneInterval();
        waitFor(() -> cheatReports() == 1);
    }

    @Test
    public void noListedCheatNothingSent_checkRepeats() {
        GameServer.setWaigua(30, "com.cheat.aim,com.cheat.speed");
        // Nothing listed is running yet; the cheat is added later to show that the check repeats.
        running(app.getPackageName(), "com.android.chrome");
        watchOneInterval();
        scansDone();
        assertEquals(0, cheatReports());
        running(app.getPackageName(), "com.cheat.aim");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> cheatReports() == 1);
    }

    @Test
    public void emptyListFetchedAgain_oneCheckPerInterval() {
        GameServer.setWaigua(30, "");
        running(app.getPackageName(), "com.cheat.aim");
        // The list is empty when watching starts; it is replaced before the next interval.
        WaiGuaUtil util = watch();
        GameServer.setWaigua(30, "com.cheat.aim");
        interval(); // the list is fetched again
        // packet_name holding the new list shows the refetch happened.
        waitFor(() -> "com.cheat.aim".equals(util.packet_name));
        for (int i = 0; i < 2; i++) {
            interval();
            scansDone();
        }
        // Two intervals give exactly two reports, one check per interval.
        assertEquals(2, cheatReports());
    }
}
