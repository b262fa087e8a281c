/*
 * Stand-in base of the Facebook SDK's share contents (the Facebook SDK is not rebuilt): the builders
 * write what is to be shared into extras, which the dialogs hand to the Facebook app.
 */
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
    public final Bundle extras = new Bundle();
}
