/*
 * Abstract base for view helpers that hold a Context and must implement clear and onMyResume. It
 * also provides a shared reload throttle: isOutTime compares the time since lastOpenTime with
 * TIME_REFRESH_PAGE from Config.
 */
package com.mobile.fps.cmstrike.zhibo.holder;

import android.content.Context;
import android.util.Log;

import com.mobile.fps.cmstrike.zhibo.Config;

public abstract class BaseHolder implements Config {

    protected Context context;

    public BaseHolder(Context context) {
        this.context = context;
    }

    public abstract void clear();

    public abstract void onMyResume();

    public long lastOpenTime;

    /**
     * 距上次打开超过 10 秒时返回 true，并把下次打开时间推后 2 秒
     */
    public boolean isOutTime() {
        long now = System.currentTimeMillis();
        long time = now - lastOpenTime;
        if (time > TIME_REFRESH_PAGE) {
            // Pushing lastOpenTime 2000 ms past now means an immediate second call returns false,
            // even though no reload has finished yet.
            lastOpenTime = now + 2000;
            Log.e("cs_zhibo", getClass().toString() + " time > 10  刷新列表" + time);
            return true;
        }
        Log.e("cs_zhibo", getClass().toString() + " time < 10  不刷新列表" + time);
        return false;
    }
}
