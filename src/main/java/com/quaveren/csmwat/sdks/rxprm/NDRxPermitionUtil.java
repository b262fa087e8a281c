/*
 * Keeps a static RxPermissions instance and the last activity handed in. It checks whether the app
 * may write system settings, and sends the user to the system settings screen when it may not. It
 * also reports whether the device runs API 23 or higher, the level that has runtime permissions.
 */
package com.quaveren.csmwat.sdks.rxprm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.tbruyelle.rxpermissions.RxPermissions;

public class NDRxPermitionUtil {

    public static Activity lastActivity;
    public static RxPermissions rxPermissions;
    static boolean isShowWriteDialog=false;

    public static RxPermissions getInstance(Activity act) {
        try {
            // When a cached instance already exists and act is not null, it is replaced with a new
            // one bound to act. On the first call the cache is null, so the instance is created
            // below instead.
            if (act!=null && rxPermissions!=null) {
                rxPermissions = new RxPermissions(act);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Unity", "單利對比失敗");
            // If construction throws, the cache is cleared so that the block below tries to build
            // the instance again.
            rxPermissions=null;
        }

        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(act);
        }
        lastActivity=act;
        return rxPermissions;
    }


    public static void clear(){
        rxPermissions=null;
    }


    public static boolean canWirte(Activity activity) {

        // When isShowWriteDialog is true, the check is skipped and write access is reported as
        // granted.
        if (isShowWriteDialog)return true;

        boolean flag=true;
        // Below API 23, WRITE_SETTINGS is granted at install time, so flag stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag=  Settings.System.canWrite(activity);
        }
        return flag;
    }


    public static void toWriteSet(Activity activity,String packName) {
        // Opens the settings screen only when write access is missing; the result comes back to
        // onActivityResult of the activity with request code 0x11.
        if (!canWirte(activity)){
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);

            intent.setData(Uri.parse("package:" + packName));

            activity.startActivityForResult(intent, 0x11);
        }
    }


    public static void setContext(Activity act) {
        lastActivity = act;

    }


    public static boolean isPermission() {
        int sdkInt=Build.VERSION.SDK_INT;
        Log.d("nd_unity", "sdkInt = "+sdkInt);
        // The SDK level is logged before it is compared, and API 23 or higher gives true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Callback with one method for a granted result and one for a denied result.
     */
    public interface PermAction {
       void  succ();
       void  fail();
    }
}
