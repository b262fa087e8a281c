/*
 * The start: the game shell's part and no more, run under Robolectric by `mvn -B -Pstart test`
 * (not by `mvn -B test`). It starts the game-server stand-in, configures the app as the game
 * does, follows the screens from the splash to the main activity, makes the first Unity calls and
 * prints each screen reached and each message Unity receives.
 */
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.base.activity.CommonLoginActivity;
import com.base.activity.CommonMainActivity;
import com.base.activity.CommonSplashActivity;
import com.base.activity.CommonVideoActivity;
import com.base.app.CommonAPP;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import d.nd_universal_base.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Index into UnityPlayer.received of the first message not yet printed; printUnity advances
     * it, so each message prints only once across all screens.
     */
    int printed;

    @Test
    public void start() throws Exception {
        // Started before the app is configured, because initAPI is given GameServer.BASE and the
        // video screen's checks go to it.
        GameServer.start();
        CommonAPP app = (CommonAPP) RuntimeEnvironment.getApplication();
        app.initAPI(GameServer.BASE + "/", "YOUR_SECRET_KEY", 1);
        app.setGoogleKey("YOUR_GOOGLE_PLAY_BASE64_KEY");
        // Set before any screen runs, so the video activity starts CommonMainActivity; next(video)
        // waits for that start.
        CommonVideoActivity.setMainActivity(CommonMainActivity.class);

        CommonSplashActivity splash = Robolectric.buildActivity(CommonSplashActivity.class).setup().get();
        splash.setSplashView(R.mipmap.ic_launcher);
        splash.setNextClass(CommonVideoActivity.class);
        screen(splash, "icon shown: " + (splash.iv_logo.getDrawable() != null));
        // Runs the main-looper tasks due within the next three seconds, including the splash's
        // delayed work. If no dialog was shown by then, the lines below fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("permission notice: " + shadowOf(notice).getMessage() + " -> OK");
        // The click's work is posted to the main looper; idle() runs it before next(splash) looks
        // for the started screen.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Each screen is built from the intent its predecessor started, so the extras passed along
        // the real flow reach it.
        CommonVideoActivity video = Robolectric.buildActivity(CommonVideoActivity.class, next(splash)).setup().get();
        screen(video, "update and hot-update checks against " + GameServer.BASE);
        CommonMainActivity main = Robolectric.buildActivity(CommonMainActivity.class, next(video)).setup().get();
        screen(main, "Unity player shown");

        System.out.println("Unity calls PlatformInitND");
        // Called directly, as Unity would; printUnity then shows any messages sent back.
        main.PlatformInitND();
        printUnity();
        System.out.println("Unity calls PlatformLoginND");
        main.PlatformLoginND();
        // PlatformLoginND must have started an activity for result; if it did not, this returns
        // null and reading intent throws.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        CommonLoginActivity loginScreen = Robolectric.buildActivity(CommonLoginActivity.class, login).setup().get();
        screen(loginScreen, "login screen for the main activity's request " + CommonMainActivity.REQUEST_LOGIN);
        // Reached only when every step above succeeded.
        GameServer.stop();
    }

    /** Waits, as the device would, until the activity starts the next screen. */
    Intent next(Activity from) throws InterruptedException {
        // Up to 200 tries 50 ms apart, about ten seconds, before giving up.
        for (int i = 0; i < 200; i++) {
            // Each pass runs the pending main-thread work, then sleeps so work on other threads
            // has time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException(from.getClass().getSimpleName() + " started no screen");
    }

    void screen(Activity activity, String what) {
        System.out.println("screen: " + activity.getClass().getSimpleName() + " (" + what + ")");
        printUnity();
    }

    void printUnity() {
        // Prints from printed to the list's current end, formatting each entry's three strings as
        // object.method("argument").
        for (; printed < UnityPlayer.received.size(); printed++) {
            String[] m = UnityPlayer.received.get(printed);
            System.out.println("  Unity receives " + m[0] + "." + m[1] + "(\"" + m[2] + "\")");
        }
    }
}
