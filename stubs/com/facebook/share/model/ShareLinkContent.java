/* Stand-in for the Facebook SDK's ShareLinkContent (the Facebook SDK is not rebuilt). */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentTitle(String title) {
            content.extras.putString("title", title);
            return this;
        }

        public Builder setImageUrl(Uri url) {
            content.extras.putParcelable("image_url", url);
            return this;
        }

        public Builder setContentUrl(Uri url) {
            content.extras.putParcelable("content_url", url);
            return this;
        }

        /**
         * Same mutable object each call; the SDK's build makes a new one.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
