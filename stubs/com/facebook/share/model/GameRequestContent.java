/* Stand-in for the Facebook SDK's GameRequestContent (the Facebook SDK is not rebuilt). */
package com.facebook.share.model;

/**
 * The SDK's GameRequestContent is not a ShareContent.
 */
public final class GameRequestContent extends ShareContent {

    public static class Builder {
        private final GameRequestContent content = new GameRequestContent();

        public Builder setMessage(String message) {
            content.extras.putString("message", message);
            return this;
        }

        public GameRequestContent build() {
            return content;
        }
    }
}
