/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics). No events leave the
 * device: each logged event is written to the log and kept in `events` so that a run or a test can read it.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Names and parameters are taken unchecked, whereas Firebase rejects reserved or over-long event
 * names.
 */
public class FirebaseAnalytics {

    /** One logged event: its name and parameters. */
    public static class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    /** Every logged event, oldest first. */
    public static final List<Event> events = new CopyOnWriteArrayList<>();

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
        events.add(new Event(name, params));
    }
}
