/* Stand-in for the Facebook SDK's SharePhotoContent (the Facebook SDK is not rebuilt). */
package com.facebook.share.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class SharePhotoContent extends ShareContent {

    public static class Builder {
        private final ArrayList<Bitmap> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            // A null photo throws here; the SDK's addPhoto skips it.
            photos.add(photo.bitmap);
            return this;
        }

        public SharePhotoContent build() {
            SharePhotoContent content = new SharePhotoContent();
            content.extras.putParcelableArrayList("photos", photos);
            return content;
        }
    }
}
