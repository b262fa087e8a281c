/*
 * Sends app events to the Facebook SDK through one shared static logger. init must create that
 * logger before any other method runs; otherwise it is null and every call throws. Each event
 * method posts a fixed event name, and the payment methods first add a local "time" string from
 * DateTime to the caller's bundle.
 */
package com.base.analytic;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

public class FacebookAnalyticsUtil {

    private static AppEventsLogger appEventsLogger;

    public static void init(Context context){
        appEventsLogger=AppEventsLogger.newLogger(context);
    }

    public static void CreateNewRole(Bundle bundle){
        appEventsLogger.logEvent("android_create_new_role",bundle);
    }

    public static void firstOpen(){
        appEventsLogger.logEvent("android_first_open",new Bundle());
    }

    public static void login(String channelid){
        Bundle bundle=new Bundle();
        bundle.putString("channel_id",channelid);
        appEventsLogger.logEvent("android_channel_id",bundle);
    }

    public static void pay(Bundle bundle){
        // The caller's bundle is changed in place and keeps the "time" entry after this call.
        bundle.putString("time",DateTime());
        appEventsLogger.logEvent("android_pay_history_record",bundle);
    }

    public static void paySuccess(String price,Bundle bundle,String currency){
        bundle.putString("time",DateTime());
        // price must parse as a decimal such as "4.99", or BigDecimal throws. An empty currency
        // falls back to USD; any other value must be a valid ISO 4217 code for
        // Currency.getInstance.
        appEventsLogger.logPurchase(new BigDecimal(price),currency.length()==0?Currency.getInstance("USD"): Currency.getInstance(currency),bundle);
        // The same bundle, already holding "time", goes to both the purchase log and this custom
        // event.
        appEventsLogger.logEvent("android_pay_success_record",bundle);
    }

    public static String DateTime(){
        // A new formatter is made on every call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }
}
