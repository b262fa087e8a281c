/*
 * Declares five methods to implement; four take one string, PlatformGetMicrophone none.
 */
package com.mobile.fps.cmstrike.com.interfaces;

public interface YaYaRTVinterface {
    void PlatformGetMicrophone();

    void PlatformYYEnterRoom(String music);

    void PlatformYYExitRoom(String music);

    void PlatformYYTacticMic(String sid);

    void PlatformYYTacticHorn(String sid);
}
