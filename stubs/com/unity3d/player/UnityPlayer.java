/*
 * Stand-in for Unity's player (com.unity3d.player.UnityPlayer). The Unity engine is not rebuilt:
 * this is a plain view that the main activity shows, and UnitySendMessage keeps what Unity would
 * receive so that a run can print it and a test can read it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * resume, pause and quit do nothing here, unlike Unity's player, which resumes, pauses and shuts
 * down the engine through them.
 */
public class UnityPlayer extends FrameLayout {

    /** The activity that hosts the player; Restart reads it by reflection. */
    public static Activity currentActivity;

    /** Every message sent to Unity, oldest first: {game object, method, text}. */
    public static final List<String[]> received = new CopyOnWriteArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
        received.add(new String[]{gameObject, method, message});
    }

    public void resume() {
    }

    public void pause() {
    }

    public void quit() {
    }
}
