/*
 * Tests the OBB check that sits between the update screen and the game, as done by
 * ObbDownloaderActivity, GoogleObbSDK, GoogleDownloaderService and GoogleAlarmReceiver. A plain
 * caller activity or the game's video screen starts the check, and the test then builds
 * ObbDownloaderActivity from that started intent. The check either forwards to the game and
 * finishes, or stays open and starts the downloader service. GoogleObbSDK keeps its mode, version
 * code, size and next activity in static fields, so clearStatics resets them, together with
 * BaseMainVideo.instance, after every test.
 */
package com.mobile.fps.cmstrike.com.plus.obb;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import com.base.activity.CommonMainActivity;
import com.base.activity.CommonVideoActivity;
import com.mobile.fps.cmstrike.com.ui.BaseMainVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import support.JobTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The OBB expansion check before the game. */
public class ObbTest extends JobTest {
    static final String NEXT = CommonMainActivity.class.getName();
    Activity caller;

    @Before
    public void obbDir() {
        // Registers an external storage directory so that the OBB directory used by the tests has
        // somewhere to live.
        ShadowEnvironment.addExternalDir("sdcard");
        // setup takes the caller through create, start and resume, so it can start the check
        // screen like a real activity.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void clearStatics() {
        BaseMainVideo.instance = null;
        GoogleObbSDK.isOBB = false;
        GoogleObbSDK.versionCode = 0;
        GoogleObbSDK.obbSize = 0;
        GoogleObbSDK.nextActivity = "";
    }

    /** Starts the OBB check screen from the caller's next started intent. */
    ObbDownloaderActivity check() {
        // getNextStartedActivity removes the intent it returns, so each call to check needs a
        // fresh start beforehand.
        return Robolectric.buildActivity(ObbDownloaderActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    static void assertGoesToGame(Activity from) {
        assertEquals(NEXT, shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        // Forwarding must also finish the screen it came from; otherwise back would return to the
        // check.
        assertTrue(from.isFinishing());
    }

    Intent startedService() {
        return shadowOf(app).getNextStartedService();
    }

    /** The game's update screen, with settings that ask for OBB main.3 of 5000 bytes. */
    public static class ObbGameVideo extends CommonVideoActivity {
        /**
         * Static because Robolectric creates the activity itself; each test sets it before
         * building the screen.
         */
        static Resources settings;

        @Override
        public Resources getResources() {
            return settings;
        }
    }

    @Test
    public void updateScreenGoesOnOnlyWithTheGamesObb() throws Exception {
        // The settings turn OBB on, ask for version code 3 and expect a file of 5000 bytes.
        ObbGameVideo.settings = settings(Map.of("app_is_obb", 1, "app_obb_code", 3, "app_obb_size", 5000));
        CommonVideoActivity.setMainActivity(CommonMainActivity.class);
        // The expected file name is main.<code>.<package>.obb, here with code 3.
        File obb = new File(app.getObbDir(), "main.3." + app.getPackageName() + ".obb");
        obb.getParentFile().mkdirs();
        // The file size equals app_obb_size exactly, so the check accepts it.
        Files.write(obb.toPath(), new byte[5000]);
        Activity video = Robolectric.buildActivity(ObbGameVideo.class).setup().get();
        Intent toCheck = nextStarted(video);
        assertEquals(ObbDownloaderActivity.class.getName(), toCheck.getComponent().getClassName());
        // The update screen starts only the check and never the game directly.
        assertNull(shadowOf(video).getNextStartedActivity());
        assertGoesToGame(Robolectric.buildActivity(ObbDownloaderActivity.class, toCheck).setup().get());
        assertNull(startedService());

        Files.write(obb.toPath(), new byte[10]); // another size: checked again, asks the downloader
        // Building a new screen from the same intent runs the check again against the changed
        // file.
        Activity waiting = Robolectric.buildActivity(ObbDownloaderActivity.class, toCheck).setup().get();
        assertFalse(waiting.isFinishing());
        assertEquals(GoogleDownloaderService.class.getName(), startedService().getComponent().getClassName());
    }

    @Test
    public void obbMissingStartsTheDownloader() {
        // setData turns OBB mode on with version 1 and size 1000, while no such file exists.
        GoogleObbSDK.setData(1, 1000, NEXT);
        GoogleObbSDK.startObb(caller, 1, 1000, NEXT);
        ObbDownloaderActivity waiting = check();
        assertFalse(waiting.isFinishing());
        assertNull(shadowOf(waiting).getNextStartedActivity());
        assertEquals(GoogleDownloaderService.class.getName(), startedService().getComponent().getClassName());
    }

    @Test
    public void withoutObbGoesToTheGame() {
        // Without setData, isOBB is still false from clearStatics, so the check forwards without
        // looking for a file.
        GoogleObbSDK.startObb(caller, 1, 1000, NEXT);
        Intent only = shadowOf(caller).getNextStartedActivity();
        assertEquals(ObbDownloaderActivity.class.getName(), only.getComponent().getClassName());
        assertNull(shadowOf(caller).getNextStartedActivity());
        assertGoesToGame(Robolectric.buildActivity(ObbDownloaderActivity.class, only).setup().get());
        assertNull(startedService());
    }

    @Test
    public void alarmRestartsTheDownloaderOnlyInObbMode() {
        GoogleAlarmReceiver receiver = new GoogleAlarmReceiver();
        receiver.onReceive(app, new Intent(app, GoogleAlarmReceiver.class));
        // Before setData the receiver does nothing, since OBB mode is off.
        assertNull(startedService());
        GoogleObbSDK.setData(1, 1000, NEXT);
        receiver.onReceive(app, new Intent(app, GoogleAlarmReceiver.class));
        assertEquals(GoogleDownloaderService.class.getName(), startedService().getComponent().getClassName());
    }
}
