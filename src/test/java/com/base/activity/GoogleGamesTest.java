/*
 * Drives the main activity's Google Play Games calls under Robolectric, optionally with Google
 * services installed and a Google account added. Each test checks what is unlocked or scored and
 * which Games screens are started. While signed out, a first call only starts sign-in. waitFor
 * then lets that sign-in finish, after which repeating the call acts. signedIn() bundles this
 * sequence for the tests that need a signed-in start.
 */
package com.base.activity;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.belrador.gamesdk.game.GoogleGameManager;
import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.Set;

import d.nd_universal_base.R;
import support.JobTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Google Play Games through GoogleGameManager/GameHelper from the main activity's Unity calls. */
public class GoogleGamesTest extends JobTest {

    /**
     * The unlocked set and the score map are static and outlive a test; clearing them keeps one
     * test's results from leaking into the next.
     */
    @After
    public void clearGames() {
        Games.Achievements.unlocked.clear();
        Games.Leaderboards.scores.clear();
    }

    private CommonMainActivity main(boolean google) {
        if (google) {
            installGoogleServices();
            // With a Google account present, sign-in completes without an account chooser.
            shadowOf(AccountManager.get(app)).addAccount(new Account("x@gmail.com", "com.google"));
        }
        return Robolectric.buildActivity(CommonMainActivity.class).setup().get();
    }

    /** Signed in through a first call, which only starts the sign-in. */
    private CommonMainActivity signedIn() {
        CommonMainActivity main = main(true);
        main.PlatFormGoogleGameOpenAchievements();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // Lets the sign-in started above complete; calls after this act signed in.
        waitFor(() -> true);
        return main;
    }

    private static void games(CommonMainActivity main, int requestCode, String screen) {
        IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        // Request code and action are joined into one string, for example 9003 + GAMES_PACKAGE +
        // ".SHOW_ACHIEVEMENTS", so both are checked by one comparison.
        assertEquals(requestCode + Games.GAMES_PACKAGE + ".SHOW_" + screen, next.requestCode + next.intent.getAction());
    }

    @Test
    public void unlockAchievement() {
        CommonMainActivity main = main(true);
        main.PlatFormGoogleGameUnlockAchievements("10001");
        assertTrue(Games.Achievements.unlocked.isEmpty()); // signed out: only starts sign-in
        waitFor(() -> true);
        main.PlatFormGoogleGameUnlockAchievements("10001");
        // The game id 10001 is mapped to the achievement__1 resource string before unlocking.
        assertEquals(Set.of(main.getString(R.string.achievement__1)), Games.Achievements.unlocked);
    }

    @Test
    public void openAchievementsLeaderboardsAndCapture() {
        CommonMainActivity main = signedIn();
        main.PlatFormGoogleGameOpenAchievements();
        games(main, 9003, "ACHIEVEMENTS");

        main.PlatFormGoogleGameOpenLeaderboard("headshot"); // the id is only logged: all boards open
        games(main, 9004, "ALL_LEADERBOARDS");

        main.PlatformOpenGCaptureOverlay(); // without the Games app capture is not supported
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // Once the Games app package is installed, the overlay intent is started.
        install(Games.GAMES_PACKAGE);
        main.PlatformOpenGCaptureOverlay();
        games(main, 777, "CAPTURE_OVERLAY");
    }

    /** The manager alone: onCreate binds the activity; signOut works signed in or not. */
    @Test
    public void managerOnCreateBindsTheActivityAndSignsOut() {
        CommonMainActivity main = main(true);
        GoogleGameManager m = GoogleGameManager.getInstance();
        // signOut sets gameHelper to null, so onCreate is called again before the manager is used
        // next.
        m.onCreate(main);
        m.signOut();
        assertNull(m.gameHelper);
        m.onCreate(main);
        m.onOpenAchi(); // signed out: only starts sign-in
        waitFor(() -> true);
        m.onOpenAchi();
        games(main, 9003, "ACHIEVEMENTS");
        m.signOut();
        assertNull(m.gameHelper);
    }

    @Test
    public void idsAreMappedAndOnlyUsefulValuesSent() {
        CommonMainActivity main = signedIn();
        // An empty id sends nothing.
        main.PlatFormGoogleGameUnlockAchievements("");
        main.PlatFormGoogleGameUnlockAchievements("10071"); // maps to nothing: sent to Play Games as it is
        assertEquals(Set.of("10071"), Games.Achievements.unlocked);
        main.PlatFormGoogleGameUpdateLeaderboardScore("{\"leaderboardID\":\"headshot\",\"score\":1.257}");
        main.PlatFormGoogleGameUpdateLeaderboardScore("{\"leaderboardID\":\"killdeath\",\"score\":0.004}");
        main.PlatFormGoogleGameUpdateLeaderboardScore("{\"score\":9}");
        main.PlatFormGoogleGameUpdateLeaderboardScore("{\"leaderboardID\":\"killdeath\"}");
        // Only one entry is recorded. headshot 1.257 becomes 125 on leaderboard_kdr (times 100,
        // fraction dropped). killdeath 0.004 becomes 0 and is not sent, like the entries lacking
        // an id or a score.
        assertEquals(Map.of(main.getString(R.string.leaderboard_kdr), 125L), Games.Leaderboards.scores);
        main.PlatFormGoogleGameUpdateLeaderboardScore("{\"leaderboardID\":\"killdeath\",\"score\":2}");
        // killdeath with score 2 becomes 200 on the leaderboard resource.
        assertEquals(200L, (long) Games.Leaderboards.scores.get(main.getString(R.string.leaderboard)));
    }

    @Test
    public void withoutGoogleServicesToastWhereTheCodeShowsIt() {
        CommonMainActivity main = main(false);
        main.PlatFormGoogleGameUnlockAchievements("10001");
        main.PlatFormGoogleGameUpdateLeaderboardScore("{\"leaderboardID\":\"headshot\",\"score\":3}");
        // Unlocking and scoring stay silent without Google services.
        assertEquals(0, ShadowToast.shownToastCount());
        main.PlatFormGoogleGameOpenAchievements();
        main.PlatFormGoogleGameOpenLeaderboard("");
        main.PlatformOpenGCaptureOverlay();
        // Each of the three screen openers shows the not_supprot_google_server toast, and none of
        // them starts an activity.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.not_supprot_google_server), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
