/* Stand-in for the Facebook SDK's ShareDialog (the Facebook SDK is not rebuilt); see AppDialog. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog extends AppDialog<ShareContent, Sharer.Result> {

    public ShareDialog(Activity activity) {
        super(activity, FacebookSdk.ACTION_SHARE, FacebookSdk.REQUEST_SHARE, data -> {
            String postId = data.getStringExtra(FacebookSdk.EXTRA_POST_ID);
            return postId == null ? null : new Sharer.Result();
        });
    }

    /** Every content kind goes to the Facebook app, so it can be shown when the app is installed. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        // Ignores contentType; the SDK can share links by web without the app.
        return FacebookSdk.isAppInstalled(null);
    }
}
