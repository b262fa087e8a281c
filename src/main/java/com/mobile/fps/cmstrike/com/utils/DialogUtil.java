/*
 * Builds modal alert dialogs, including a retry dialog that either hands control back to the
 * caller through RetryCallback or finishes the activity. build makes a non-cancelable dialog with
 * the message. buildRetry adds two localized buttons and a back-key handler to it, then shows it
 * at once.
 */
package com.mobile.fps.cmstrike.com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.quaveren.cmswat.baseapi.utils.L;

public class DialogUtil {
    public interface RetryCallback{
        void retry();
    }
    public AlertDialog.Builder build(Activity act, String message){
        AlertDialog.Builder builder=new AlertDialog.Builder(act,android.R.style.Theme_DeviceDefault_Dialog);

        // Not cancelable, so outside taps and back presses don't dismiss it on their own; the key
        // listener below handles back instead.
        builder.setCancelable(false);
        builder.setMessage(message);
        return builder;
    }
    public void buildRetry(final Activity act,String message,final RetryCallback retryCallback){

        AlertDialog.Builder builder=build(act,message);

        // Cancel closes the dialog and finishes the hosting activity, so the caller gets no
        // callback on this path.
        builder.setNegativeButton(ResUtil.getString(act,"ND_CANCEL"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                act.finish();
            }
        });
        builder.setPositiveButton(ResUtil.getString(act,"ND_RETRY"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(retryCallback!=null){
                    retryCallback.retry();
                }
                dialog.dismiss();
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The first back press (repeat count 0) acts like Retry, running the callback and
                // dismissing; returning false leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    if(retryCallback!=null){
                        retryCallback.retry();
                    }
                    dialog.dismiss();
                }
                return false;
            }
        });
        builder.create().show();
        L.rg(message+" show dialog");
    }
}
