/*
 * Puts an activity into sticky immersive full screen on API 19 (KitKat) and above, and keeps it
 * there. check applies the flags at once and registers a listener that posts a reapply whenever
 * the system clears the fullscreen bit. focus posts the same reapply when the activity regains
 * focus. Every reapply goes through the handler passed in, as a DecorView runnable, and below API
 * 19 both check and focus do nothing.
 */
package com.quaveren.cmswat.baseapi.windows;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

public class CheckDecorView {

    public Activity activity;
    public Handler handler;
    /**
     * Lowest API level at which the immersive flags are applied.
     */
    public int ObjectApi = android.os.Build.VERSION_CODES.KITKAT;
    public int currentVersion;
    public View decorView;
    // immersive sticky full screen: hides navigation and status bar
    public static int DECOR_VIEW_FLAG = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public CheckDecorView(Activity act, Handler handler) {
        activity = act;
        this.handler = handler;
        currentVersion = android.os.Build.VERSION.SDK_INT;
    }

    // 切回来 回调用这个
    public void focus(boolean hasFocus) {
        if (isOutApi()) {
            // Posted to the handler instead of being applied inline, so it runs after the current
            // focus callback returns.
            handler.post(new DecorView(activity));
        }

    }

    public void check() {

        if (isOutApi()) {


            set();

            // The decor view is kept so that the listener stays attached to the window of this
            // activity.
            decorView = activity.getWindow().getDecorView();

            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                @Override

                public void onSystemUiVisibilityChange(int visibility) {

                // When the bars come back, for example after the user swipes, the FULLSCREEN bit
                // is 0 in visibility, so hiding them is queued again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {

                        handler.post(new DecorView(activity));

                }



                }

            });


        }


    }


    public void set() {
        activity.getWindow().getDecorView().setSystemUiVisibility(DECOR_VIEW_FLAG);
    }


    public boolean isOutApi() {
        // For example, SDK 21 >= 19 gives true, while SDK 18 gives false.
        return currentVersion >= ObjectApi;


    }


    /**
     * Runnable that sets DECOR_VIEW_FLAG on the decor view of the activity it was given; it is
     * used for each queued reapply.
     */
    public class DecorView implements Runnable {
        public Activity activity;

        public DecorView(Activity act) {
            activity = act;
        }

        @Override
        public void run() {
            activity.getWindow().getDecorView().setSystemUiVisibility(DECOR_VIEW_FLAG);
        }
    }

}
