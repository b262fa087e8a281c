/*
 * Tests the launch chain. The splash shows a logo and a permission notice, then the video activity
 * asks GameServer for an app update and for a newer Assembly-CSharp.dll before it starts the main
 * activity. Each test configures GameServer (setUpdate, setDll, stop/start) before building the
 * video activity. Results are read from started intents, shown dialogs, files in the app's files
 * directory and the version saved in the "dllversionWeb" preferences.
 */
package com.base.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mobile.fps.cmstrike.com.R;
import com.mobile.fps.cmstrike.com.ui.BaseMainVideo;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import support.JobTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Splash → video → main, force-update check, hot update of Assembly-CSharp.dll. */
public class StartScreensTest extends JobTest {
    /**
     * The bytes the server offers as the new dll; the tests compare files against them.
     */
    static final byte[] DLL = "new Assembly-CSharp".getBytes();

    @Before
    public void shell() {
        // Runs before each test so the video activity opens CommonMainActivity, the class
        // assertOpens expects.
        CommonVideoActivity.setMainActivity(CommonMainActivity.class);
    }

    @After
    public void clearStatics() {
        // Reset after each test so the static does not carry into the next one.
        BaseMainVideo.instance = null;
    }

    CommonSplashActivity splashAfter3s() {
        CommonSplashActivity splash = Robolectric.buildActivity(CommonSplashActivity.class).setup().get();
        // Logo and next class are set before the clock moves; the 3-second idle lets the splash
        // reach its notice.
        splash.setSplashView(R.mipmap.ic_launcher);
        splash.setNextClass(CommonVideoActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    CommonVideoActivity video() {
        return Robolectric.buildActivity(CommonVideoActivity.class).setup().get();
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static AlertDialog retryDialog(String text) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The latest dialog is read only after an alert exists, then checked for the expected
        // message.
        AlertDialog retry = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(text, shadowOf(retry).getMessage().toString());
        return retry;
    }

    File dll(String name) {
        return new File(app.getFilesDir(), name);
    }

    static byte[] read(File f) throws Exception {
        // Null for a missing file or a directory, so the comparisons also cover "nothing written".
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    int storedDllVersion() {
        // 0 when no dll was ever installed.
        return app.getSharedPreferences("dllversionWeb", 0).getInt("nowdllversioncode", 0);
    }

    @Test
    public void splashNoticeOkThenVideoThenMain() {
        CommonSplashActivity splash = splashAfter3s();
        assertNotNull(splash.iv_logo.getDrawable());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.str_need_permission), shadowOf(notice).getMessage().toString());
        // Accepting the notice stores isAllow = true and moves on to the video screen.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent toVideo = nextStarted(splash);
        assertTrue(app.getSharedPreferences("isAllPermission", 0).getBoolean("isAllow", false));
        assertOpens(CommonVideoActivity.class, toVideo);
        assertTrue(splash.isFinishing());

        // The video screen is started from the splash's own intent.
        CommonVideoActivity video = Robolectric.buildActivity(CommonVideoActivity.class, toVideo).setup().get();
        assertOpens(CommonMainActivity.class, nextStarted(video));
    }

    @Test
    public void exitOrBackFinishes_laterRunGoesStraightOn() {
        // The negative button and the back key must behave alike: finish, start nothing, store no
        // consent.
        for (boolean back : new boolean[]{false, true}) {
            CommonSplashActivity splash = splashAfter3s();
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            if (back) {
                notice.onBackPressed();
            } else {
                notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertFalse(app.getSharedPreferences("isAllPermission", 0).getBoolean("isAllow", false));
        }
        // Kept so the later run can prove no new notice was shown.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // commit() writes at once, standing for an earlier run that agreed.
        app.getSharedPreferences("isAllPermission", 0).edit().putBoolean("isAllow", true).commit();
        CommonSplashActivity later = splashAfter3s();
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
        assertOpens(CommonVideoActivity.class, nextStarted(later));
    }

    @Test
    public void newerApkShowsDialogWhoseButtonOpensTheApk() {
        // The second argument is "1" here and "0" in optionalUpdateDismissedGoesOn, the only
        // difference between those two cases.
        GameServer.setUpdate("http://127.0.0.1:18080/game-2.apk", "1", 2, "Version 2 is out");
        CommonVideoActivity video = video();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("Version 2 is out", ((TextView) update.findViewById(R.id.text11)).getText().toString());
        assertNull(shadowOf(video).getNextStartedActivity());
        // Back must not dismiss this dialog.
        update.onBackPressed();
        assertTrue(update.isShowing());
        update.findViewById(R.id.button1).performClick();
        Intent open = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1:18080/game-2.apk", open.getDataString());
    }

    @Test
    public void optionalUpdateDismissedGoesOn() {
        GameServer.setUpdate("http://127.0.0.1:18080/game-2.apk", "0", 2, "Version 2 is out");
        CommonVideoActivity video = video();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Here back dismisses the dialog and the chain continues to the main screen.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertOpens(CommonMainActivity.class, nextStarted(video));
    }

    @Test
    public void noAnswerShowsRetryAndRetryAsksAgain() throws Exception {
        GameServer.stop();
        CommonVideoActivity video = video();
        AlertDialog retry = retryDialog(app.getString(R.string.QG_ERROR));
        assertNull(shadowOf(video).getNextStartedActivity());
        // The server is restarted before retry, so the second request is answered.
        GameServer.start();
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOpens(CommonMainActivity.class, nextStarted(video));
        // The first recorded request is the update check.
        assertTrue(GameServer.requests().get(0)[1].startsWith("/cmbox/update/getUpdate.php?"));
    }

    @Test
    public void newerDllDownloadedCheckedAndInstalled() throws Exception {
        // The server offers version 2 with DLL as its bytes.
        GameServer.setDll(2, DLL);
        CommonVideoActivity video = video();
        assertOpens(CommonMainActivity.class, nextStarted(video));
        assertEquals("100%", video.tv_status.getText().toString());
        assertArrayEquals(DLL, read(dll("Assembly-CSharp.dll")));
        assertEquals(2, storedDllVersion());
    }

    @Test
    public void badMd5InstallsNothing() throws Exception {
        // The third argument is an MD5 the bytes do not match.
        GameServer.setDll(2, DLL, "0123456789abcdef0123456789abcdef");
        CommonVideoActivity video = video();
        assertOpens(CommonMainActivity.class, nextStarted(video));
        // The download stays in the .dll1 file; it is neither copied over Assembly-CSharp.dll nor
        // recorded as version 2.
        assertArrayEquals(DLL, read(dll("Assembly-CSharp.dll1")));
        assertFalse(Arrays.equals(DLL, read(dll("Assembly-CSharp.dll"))));
        assertEquals(0, storedDllVersion());
    }

    @Test
    public void noDllForTheChannelGoesOn() {
        // Version 1 with no bytes: no download is expected and the chain goes on.
        GameServer.setDll(1, null);
        assertOpens(CommonMainActivity.class, nextStarted(video()));
    }

    @Test
    public void failedDownloadShowsRetryAndRetryDownloadsAgain() throws Exception {
        File temp = dll("Assembly-CSharp.dll1");
        assertTrue(temp.mkdirs()); // the download cannot be written
        GameServer.setDll(2, DLL);
        CommonVideoActivity video = video();
        AlertDialog retry = retryDialog(app.getString(R.string.RG_ERROR));
        video.onCompletionListener.onCompletion(null); // the intro video ends meanwhile
        shadowOf(Looper.getMainLooper()).idle();
        // The end of the video must not skip past the open retry dialog.
        assertNull(shadowOf(video).getNextStartedActivity());
        assertEquals(0, storedDllVersion());
        // With the blocking directory removed, the retried download can be written.
        assertTrue(temp.delete());
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOpens(CommonMainActivity.class, nextStarted(video));
        assertArrayEquals(DLL, read(dll("Assembly-CSharp.dll")));
        assertEquals(2, storedDllVersion());
    }
}
