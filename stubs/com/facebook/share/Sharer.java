/* Stand-in for the Facebook SDK's Sharer (the Facebook SDK is not rebuilt): holds the share result type. */
package com.facebook.share;

public interface Sharer {

    /**
     * Empty here; the SDK's result carries the post id.
     */
    final class Result {
    }
}
