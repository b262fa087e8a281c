/*
 * Sends purchase events to Facebook's AppEventsLogger, with order, server, product and channel ids
 * as event parameters.
 */
package com.base.utils;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Facebook app events reported by the SDK layer itself.
 */
public class FacebookEvents {

    public static class PAY {
        /**
         * Channel value to pass as channel for Google Play purchases.
         */
        public static final String CHANNEL_GOOGLE = "pay_channel_google";

        /** Logs a purchase of price in currency, with the ids as parameters. */
        public static void order(Activity activity, String price, String orderId, String serverId,
                                 String productId, String currency, String channel) {
            Bundle params = new Bundle();
            params.putString("order_id", orderId);
            params.putString("server_id", serverId);
            params.putString("product_id", productId);
            params.putString("channel_id", channel);
            // price must parse as a BigDecimal, such as "4.99", or a NumberFormatException is
            // thrown. currency must be an ISO 4217 code, or Currency.getInstance throws
            // IllegalArgumentException.
            AppEventsLogger.newLogger(activity).logPurchase(new BigDecimal(price), Currency.getInstance(currency), params);
        }
    }
}
