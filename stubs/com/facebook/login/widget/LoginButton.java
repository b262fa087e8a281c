/*
 * Stand-in for the Facebook SDK's LoginButton (the Facebook SDK is not rebuilt): a button whose
 * click logs in through LoginManager for the activity it lives in.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.Collections;

public class LoginButton extends Button {

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            Context c = getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            LoginManager.getInstance().logInWithReadPermissions((Activity) c, Collections.<String>emptyList());
        });
    }
}
