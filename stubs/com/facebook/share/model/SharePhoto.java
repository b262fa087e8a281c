/* Stand-in for the Facebook SDK's SharePhoto (the Facebook SDK is not rebuilt): one picture to share. */
package com.facebook.share.model;

import android.graphics.Bitmap;

import com.facebook.FacebookException;

public final class SharePhoto {
    final Bitmap bitmap;

    private SharePhoto(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            if (bitmap == null) throw new FacebookException("photo has no bitmap");
            return new SharePhoto(bitmap);
        }
    }
}
