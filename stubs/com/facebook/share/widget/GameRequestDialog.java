/* Stand-in for the Facebook SDK's GameRequestDialog (the Facebook SDK is not rebuilt); see AppDialog. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.FacebookSdk;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog extends AppDialog<GameRequestContent, GameRequestDialog.Result> {

    public GameRequestDialog(Activity activity) {
        super(activity, FacebookSdk.ACTION_GAME_REQUEST, FacebookSdk.REQUEST_GAME_REQUEST, data -> {
            String requestId = data.getStringExtra(FacebookSdk.EXTRA_REQUEST_ID);
            return requestId == null ? null : new Result();
        });
    }

    /**
     * Empty; the SDK's result holds request id and recipients.
     */
    public static final class Result {
    }
}
