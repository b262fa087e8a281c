/*
 * Resizes the Unity player view to fill the whole physical screen.
 */
package com.base.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

public class ScreenUtils {

    /** Sizes the player view (already in the content view) to the real display size, system bars included. */
    public static void changeScreenRate(Activity activity, UnityPlayer player) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the areas taken by system decorations, unlike getMetrics.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        ViewGroup.LayoutParams lp = player.getLayoutParams();
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        // Changing the params object alone is not enough; setLayoutParams makes the view lay out
        // again at the new size.
        player.setLayoutParams(lp);
    }
}
