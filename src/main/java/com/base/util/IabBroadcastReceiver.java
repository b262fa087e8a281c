/*
 * Turns a purchases-updated broadcast into a listener call that carries no data.
 */
package com.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Tells its listener when the Play Store broadcasts that purchases were updated. */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener listener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener makes the receiver ignore broadcasts; the intent's contents are never
        // read.
        if (listener != null) {
            listener.receivedBroadcast();
        }
    }
}
