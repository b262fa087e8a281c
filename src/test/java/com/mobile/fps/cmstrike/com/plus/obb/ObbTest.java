package com.mobile.fps.cmstrike.com.plus.obb;

import android.app.Activity;
import android.content.Intent;

import com.base.activity.CommonMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import support.JobTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J4: the OBB expansion check before the game. */
public class ObbTest extends JobTest {
    static final String NEXT = CommonMainActivity.class.getName();
    Activity caller;

    @Before
    public void obbDir() {
        ShadowEnvironment.addExternalDir("sdcard");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void clearStatics() {
        GoogleObbSDK.isOBB = false;
        GoogleObbSDK.versionCode = 0;
        GoogleObbSDK.obbSize = 0;
        GoogleObbSDK.nextActivity = "";
    }

    /** Starts the OBB check screen from the caller's next started intent. */
    ObbDownloaderActivity check() {
        return Robolectric.buildActivity(ObbDownloaderActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    static void assertGoesToGame(Activity from) {
        assertEquals(NEXT, shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    Intent startedService() {
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void j4_obbPresentGoesToTheGame() throws Exception {
        File obb = new File(app.getObbDir(), "main.1." + app.getPackageName() + ".obb");
        assertTrue(obb.getParentFile().mkdirs() | obb.createNewFile());
        GoogleObbSDK.setData(1, 1000, NEXT);
        GoogleObbSDK.startObb(caller, 1, 1000, NEXT);
        assertGoesToGame(check());
        assertNull(shadowOf(caller).getNextStartedActivity());
        assertNull(startedService());
    }

    @Test
    public void j4_obbMissingStartsTheDownloader() {
        GoogleObbSDK.setData(1, 1000, NEXT);
        GoogleObbSDK.startObb(caller, 1, 1000, NEXT);
        ObbDownloaderActivity waiting = check();
        assertFalse(waiting.isFinishing());
        assertNull(shadowOf(waiting).getNextStartedActivity());
        assertEquals(GoogleDownloaderService.class.getName(), startedService().getComponent().getClassName());
    }

    @Test
    public void j4_withoutObbGoesToTheGame() {
        GoogleObbSDK.startObb(caller, 1, 1000, NEXT);
        Intent first = shadowOf(caller).getNextStartedActivity(), second = shadowOf(caller).getNextStartedActivity();
        // Robolectric keeps the one Intent object startObb goes on filling; a device delivers the
        // first start with only the isobb extra. That copy closes and starts nothing.
        assertEquals(ObbDownloaderActivity.class.getName(), first.getComponent().getClassName());
        Intent asDelivered = new Intent(first).replaceExtras(new Intent().putExtra(GoogleObbSDK.INTENT_ISOBB, false));
        Activity bare = Robolectric.buildActivity(ObbDownloaderActivity.class, asDelivered).setup().get();
        assertTrue(bare.isFinishing());
        assertNull(shadowOf(bare).getNextStartedActivity());
        assertGoesToGame(Robolectric.buildActivity(ObbDownloaderActivity.class, second).setup().get());
        assertNull(startedService());
    }

    @Test
    public void j4_alarmRestartsTheDownloaderOnlyInObbMode() {
        GoogleAlarmReceiver receiver = new GoogleAlarmReceiver();
        receiver.onReceive(app, new Intent(app, GoogleAlarmReceiver.class));
        assertNull(startedService());
        GoogleObbSDK.setData(1, 1000, NEXT);
        receiver.onReceive(app, new Intent(app, GoogleAlarmReceiver.class));
        assertEquals(GoogleDownloaderService.class.getName(), startedService().getComponent().getClassName());
    }
}
