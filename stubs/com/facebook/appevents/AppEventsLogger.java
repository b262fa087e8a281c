/*
 * Stand-in for the Facebook SDK's AppEventsLogger (the Facebook SDK is not rebuilt): logs each
 * event and keeps it in AppEventsLogger.events, oldest first, so a run can print it and a test can read it.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {

    /** One logged event; amount and currency are set for purchases (name "purchase") only. */
    public static final class Event {
        public final String name;
        public final Bundle params;
        public final BigDecimal amount;
        public final Currency currency;

        Event(String name, Bundle params, BigDecimal amount, Currency currency) {
            this.name = name;
            this.params = params == null ? new Bundle() : new Bundle(params);
            this.amount = amount;
            this.currency = currency;
        }
    }

    public static final List<Event> events = new CopyOnWriteArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String name, Bundle params) {
        add(new Event(name, params, null, null));
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle params) {
        // The SDK logs a purchase as event "fb_mobile_purchase" with the amount as its value; here
        // it is named "purchase".
        add(new Event("purchase", params, amount, currency));
    }

    private static void add(Event event) {
        Log.i("AppEventsLogger", event.name + " " + (event.amount != null ? event.amount + " " + event.currency + " " : "") + event.params);
        events.add(event);
    }
}
