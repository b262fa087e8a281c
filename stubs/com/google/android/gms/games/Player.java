/*
 * Stand-in for Google Play Games' Player (Play Games is not rebuilt).
 */
package com.google.android.gms.games;

/**
 * Holds only the id, while Play Games' Player is an interface that also carries names, images and
 * levels.
 */
public class Player {

    private final String playerId;

    Player(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
