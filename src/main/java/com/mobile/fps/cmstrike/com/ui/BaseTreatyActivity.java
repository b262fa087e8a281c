/*
 * Abstract base activity adding nothing to BaseNDActivity for its subclasses.
 */
package com.mobile.fps.cmstrike.com.ui;

import com.quaveren.cmswat.baseapi.ui.BaseNDActivity;

public abstract class BaseTreatyActivity extends BaseNDActivity {

}
