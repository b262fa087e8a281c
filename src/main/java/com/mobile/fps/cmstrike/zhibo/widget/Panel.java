/*
 * A LinearLayout whose open state is simply its visibility. setOpen changes visibility, plays a
 * slide-in when opening with animate, then tells the optional listener.
 */
package com.mobile.fps.cmstrike.zhibo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

/**
 * A panel that is open while visible; it slides in when opened with animation. Start it closed
 * with android:visibility="gone".
 */
public class Panel extends LinearLayout {

    public interface OnPanelListener {
        void onPanelClosed(Panel panel);

        void onPanelOpened(Panel panel);
    }

    private OnPanelListener listener;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpen() {
        // INVISIBLE counts as closed, the same as GONE.
        return getVisibility() == VISIBLE;
    }

    /** Only a change of state tells the listener. */
    public void setOpen(boolean open, boolean animate) {
        // Returning early keeps a repeated call from restarting the animation or calling the
        // listener twice.
        if (open == isOpen()) {
            return;
        }
        setVisibility(open ? VISIBLE : GONE);
        if (open && animate) {
            // Closing never animates; the panel simply disappears.
            startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left));
        }
        if (listener != null) {
            if (open) {
                listener.onPanelOpened(this);
            } else {
                listener.onPanelClosed(this);
            }
        }
    }

    public void setOnPanelListener(OnPanelListener listener) {
        this.listener = listener;
    }
}
