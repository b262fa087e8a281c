/*
 * Stand-in for Google Play Games' Games entry points (Play Games is not rebuilt). Every call needs
 * a connected GoogleApiClient, else IllegalStateException. The player id comes from the signed-in
 * account; scores and unlocks are kept here in memory; the get...Intent screens belong to the
 * Games app, which is not rebuilt.
 */
package com.google.android.gms.games;

import android.accounts.Account;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.gms.common.api.GoogleApiClient;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The player id here is worked out from the account name, so it differs from the id Play Games
 * issues for that player.
 */
public final class Games {

    public static final String GAMES_PACKAGE = "com.google.android.play.games";

    private Games() {
    }

    private static Account account(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected");
        }
        return client.getAccount();
    }

    private static Intent screen(String name) {
        return new Intent(GAMES_PACKAGE + ".SHOW_" + name).setPackage(GAMES_PACKAGE);
    }

    public static final class Players {

        public static String getCurrentPlayerId(GoogleApiClient client) {
            byte[] name = account(client).name.getBytes(StandardCharsets.UTF_8);
            return "g" + (UUID.nameUUIDFromBytes(name).getMostSignificantBits() & Long.MAX_VALUE);
        }

        public static Player getCurrentPlayer(GoogleApiClient client) {
            return new Player(getCurrentPlayerId(client));
        }
    }

    public static final class Leaderboards {

        /** Best score submitted per leaderboard id. */
        public static final Map<String, Long> scores = new ConcurrentHashMap<>();

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            account(client);
            // Always keeps the higher score, while Play Games also has boards where the lower
            // score ranks best.
            scores.merge(leaderboardId, score, Math::max);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            account(client);
            return screen("LEADERBOARD").putExtra("leaderboardId", leaderboardId);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            account(client);
            return screen("ALL_LEADERBOARDS");
        }
    }

    public static final class Achievements {

        /** Ids of the unlocked achievements. */
        public static final Set<String> unlocked = ConcurrentHashMap.newKeySet();

        public static void unlock(GoogleApiClient client, String achievementId) {
            account(client);
            unlocked.add(achievementId);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            account(client);
            return screen("ACHIEVEMENTS");
        }
    }

    public static final class Videos {

        /** Capture needs the Games app on the device. */
        public static boolean isCaptureSupported(GoogleApiClient client) {
            account(client);
            try {
                // Counts the installed app as support; the library's check asks whether the device
                // can capture.
                client.getContext().getPackageManager().getPackageInfo(GAMES_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        public static Intent getCaptureOverlayIntent(GoogleApiClient client) {
            account(client);
            return screen("CAPTURE_OVERLAY");
        }
    }
}
