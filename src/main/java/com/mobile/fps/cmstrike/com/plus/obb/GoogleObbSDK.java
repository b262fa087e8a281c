/*
 * Holds process-wide static state for expansion-file (OBB) downloads and launches the screens
 * around them. setData fills isOBB, versionCode, obbSize and nextActivity, either from raw values
 * or from the Intent extras that startObb writes and the receiving activity reads back. startObb
 * opens ObbDownloaderActivity with those extras. startNext later resolves nextActivity by class
 * name to open the following screen. Instances hold no state of their own; the constructors only
 * feed the statics.
 */
package com.mobile.fps.cmstrike.com.plus.obb;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class GoogleObbSDK {

    /**
     * Extra keys shared by startObb, which writes them, and setData(Intent), which reads them.
     */
    public static String INTENT_ISOBB = "intent_isobb";
    public static String INTENT_VERSIONCODE = "intent_version_code";
    public static String INTENT_OBBSIZE = "intent_obb_size";
    public static String INTENT_NEXTACT = "intent_next_activity";

    public static boolean isOBB = false;
    public static int versionCode = 0;
    public static int obbSize = 0;
    public static String nextActivity = "";

    public static void setPublishKey(String key){
        GoogleDownloaderService.BASE64_PUBLIC_KEY=key;
    }

    public GoogleObbSDK(int versionCode, int obbSize, String nextActivity){
        setData(versionCode,obbSize,nextActivity);
    }

    public static void setData(Intent intent){
        isOBB = intent.getBooleanExtra(INTENT_ISOBB,false);
        versionCode = intent.getIntExtra(INTENT_VERSIONCODE,0);
        // Read as a long because startObb stores fileSize as a long, then narrowed to int.
        obbSize = (int) intent.getLongExtra(INTENT_OBBSIZE,0);
        nextActivity = intent.getStringExtra(INTENT_NEXTACT);
    }

    public static void setData(int versionCode, int obbSize, String nextActivity){
        // All three values must be set or nothing changes: setData(5, 0, "x") leaves the previous
        // state, isOBB included, as it was.
        if (versionCode!=0&&obbSize!=0&& !TextUtils.isEmpty(nextActivity)){
            isOBB = true;

            GoogleObbSDK.versionCode = versionCode;
            GoogleObbSDK.obbSize = obbSize;
            GoogleObbSDK.nextActivity = nextActivity;
        }
    }

    /**
     * 開啟主介面前的判斷畫面
     */
    public static void startObb(Context c, int versionCode, long fileSize, String nextActivity){
        if (c != null) {
            try {
                Intent i=new Intent(c, ObbDownloaderActivity.class);
                boolean isObb=false;
                // The flag comes from the static fields set by setData, not from this method's
                // arguments; the arguments only fill the extras.
                if (GoogleObbSDK.versionCode!=0&&GoogleObbSDK.obbSize!=0&& !TextUtils.isEmpty(GoogleObbSDK.nextActivity)){
                    isObb=true;
                }

               i.putExtra(INTENT_ISOBB,isObb);
                i.putExtra(INTENT_NEXTACT,nextActivity);
                // Without OBB the activity still opens, carrying only the flag and the next
                // activity; size and version are added just for the download case.
                if (!isObb){
                    c.startActivity(i);
                    return;
                }
                i.putExtra(INTENT_OBBSIZE, fileSize);
                i.putExtra(INTENT_VERSIONCODE,versionCode);
                c.startActivity(i);
            }catch (Exception e){
                e.printStackTrace();
                // If launching fails, the next screen is opened directly instead.
                try {
                    startNext(c);
                }catch (Exception el){
                    el.printStackTrace();
                }
            }
        }
    }

    public static void startNext(Context context){
        try {
            context.startActivity(new Intent(context,GoogleObbSDK.getNextAct()));
        }catch (ClassNotFoundException er){
            er.printStackTrace();
        }
    }

    public static Class<?> getNextAct() throws ClassNotFoundException {
        Class<?> nextAct=null;
        // An empty or null name gives null with no lookup; a name that isn't a loadable class
        // throws ClassNotFoundException.
        if (!TextUtils.isEmpty(nextActivity)){
            nextAct=Class.forName(nextActivity);
        }
        return nextAct;
    }

    public static int getCode(){
        return versionCode;
    }

    public static long getSize(){
        return obbSize;
    }

    public GoogleObbSDK(){}
}
