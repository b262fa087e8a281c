/*
 * Declares four leaderboard and achievement operations an implementer must supply; three take one
 * string.
 */
package com.mobile.fps.cmstrike.com.interfaces;

public interface GoogleGameInterface {
    void PlatFormGoogleGameUpdateLeaderboardScore(String score);

    void PlatFormGoogleGameOpenLeaderboard(String rankJson);

    void PlatFormGoogleGameUnlockAchievements(String achieveId);

    void PlatFormGoogleGameOpenAchievements();
}
