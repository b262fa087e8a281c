/*
 * Prepares every Robolectric job test: startApp starts and resets GameServer, empties the event
 * lists kept by UnityPlayer, FirebaseAnalytics and AppEventsLogger, nulls the GoogleGameManager,
 * FacebookManager and ForceUpdate singletons, and only then points CommonAPP at GameServer.BASE.
 * Clearing comes before initAPI, so no test sees events or singleton objects left by an earlier
 * one. Tests shape the device with install and installGoogleServices, and override app settings
 * with settings. They watch asynchronous results with waitFor, nextStarted and toUnity. The server
 * is stopped once per class, after its last test.
 */
package support;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Looper;

import com.base.app.CommonAPP;
import com.belrador.gamesdk.game.FacebookManager;
import com.belrador.gamesdk.game.GoogleGameManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobile.fps.cmstrike.com.updata.ForceUpdate;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app as the game configures it, the game-server stand-in running with
 * fresh data, and the process-wide state of the SDK and the stand-ins cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /**
     * Set anew in every startApp; the cast holds only while the test application is a CommonAPP.
     */
    protected CommonAPP app;

    @Before
    public void startApp() throws Exception {
        GameServer.start();
        // start runs before every test but stop only after the class, so reset is what gives each
        // test fresh server data.
        GameServer.reset();
        UnityPlayer.received.clear();
        FirebaseAnalytics.events.clear();
        AppEventsLogger.events.clear();
        GoogleGameManager.googleGameManager = null;
        FacebookManager.instance = null;
        ForceUpdate.instance = null;
        app = (CommonAPP) RuntimeEnvironment.getApplication();
        app.initAPI(GameServer.BASE + "/", "YOUR_SECRET_KEY", 1);
    }

    @AfterClass
    public static void stopServer() {
        GameServer.stop();
    }

    /** Puts a package on the device, such as Google Play services or the Facebook app. */
    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Google Play services on the device, as CommonAPP would have found them at start. */
    protected void installGoogleServices() {
        install("com.google.android.gms");
        // The flag is set by hand because the app has already started when a test installs the
        // package; startApp does not set it back to false.
        CommonAPP.isSupportGoogleServer = true;
    }

    /** Runs the main looper, letting background threads work, until done holds (10 s at most). */
    protected static void waitFor(BooleanSupplier done) {
        // 500 rounds with a 20 ms sleep give the 10 s limit. The looper is idled before each
        // check, so main-thread work posted by background threads runs before done is asked.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** The next screen the activity starts, once it has started one. */
    protected static Intent nextStarted(Activity from) {
        // The one-element array lets the lambda hand back what it found. getNextStartedActivity
        // removes the intent it returns, so the value is kept rather than fetched a second time.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The app's resources with some string/integer values replaced by name. */
    protected Resources settings(Map<String, Object> values) {
        Resources b = app.getResources();
        // Same assets, metrics and configuration, so any id whose entry name is not a key in
        // values resolves as before.
        return new Resources(b.getAssets(), b.getDisplayMetrics(), b.getConfiguration()) {
            public String getString(int id) {
                // The default argument is evaluated before the lookup, so the real string is read
                // even when it is replaced; a value that is not a String fails here with
                // ClassCastException.
                return (String) values.getOrDefault(getResourceEntryName(id), super.getString(id));
            }

            public int getInteger(int id) {
                // The value must be an Integer; a key mapped to null fails when unboxed.
                return (Integer) values.getOrDefault(getResourceEntryName(id), super.getInteger(id));
            }
        };
    }

    /** The last text Unity received for the method, or null. */
    protected static String toUnity(String method) {
        String text = null;
        // Index 1 is compared with the method and index 2 is taken as the text; the scan runs to
        // the end, so with two calls to one method the second text is returned.
        for (String[] m : UnityPlayer.received) {
            if (m[1].equals(method)) {
                text = m[2];
            }
        }
        return text;
    }
}
