/*
 * Builds an alert whose cancel button dismisses it and calls the optional callback, and whose
 * positive button opens this app's system settings page for a result. The result comes back to the
 * activity's onActivityResult with the given request code.
 */
package com.mobile.fps.cmstrike.com.plus.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The dialog that explains a denied permission and sends the user to the app's settings page.
 */
public class NdPermissions {

    /**
     * Static labels read each time a dialog is built, so changes apply to every later dialog.
     */
    public static String sCancel = "Cancel", sOk = "OK", sTip = "", sSetting = "Settings";

    public static class REQUEST_CODE {
        /**
         * A request code callers can pass as requestCode.
         */
        public static final int LOGIN = 0x21;
    }

    /** Told when the user cancels the dialog. */
    public interface Callback {
        void cancel();
    }

    public static class TODO {
        /**
         * toSettings changes only the positive button's label; that button always opens the
         * settings page.
         */
        public static void openPermissionsDialog(final Activity act, String message, boolean toSettings,
                                                 final int requestCode, final Callback callback) {
            new AlertDialog.Builder(act)
                    .setTitle(sTip)
                    .setMessage(message)
                    .setNegativeButton(sCancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissed before the callback runs; a null callback only closes the
                            // dialog.
                            dialog.dismiss();
                            if (callback != null) {
                                callback.cancel();
                            }
                        }
                    })
                    .setPositiveButton(toSettings ? sSetting : sOk, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The package: URI points the settings page at this app.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + act.getPackageName()));
                            // The button's default behaviour dismisses the dialog; the caller's
                            // onActivityResult receives requestCode when the user returns.
                            act.startActivityForResult(intent, requestCode);
                        }
                    })
                    .show();
        }
    }
}
