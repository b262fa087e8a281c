/*
 * Abstract Application whose onCreate only defers to the platform's own.
 */
package com.mobile.fps.cmstrike.com.ui;

import android.app.Application;

public abstract class NDApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
