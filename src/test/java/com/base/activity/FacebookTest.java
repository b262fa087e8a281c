/*
 * Drives CommonMainActivity's Unity-facing Facebook calls under Robolectric and checks which
 * intents go to the Facebook app package and what reaches the share callback. main() builds the
 * activity, optionally after making the app package appear installed. toFacebook pops the next
 * activity started for a result and checks its package, action and request code. Results are then
 * fed back through onActivityResult. listen installs a recording callback; the tests call it after
 * the share has started and before its result arrives, and heard collects what that callback
 * receives.
 */
package com.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belrador.gamesdk.game.FacebookManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import d.nd_universal_base.R;
import support.JobTest;

import static com.facebook.FacebookSdk.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Facebook through FacebookManager and the Facebook app, from the main activity's Unity calls. */
public class FacebookTest extends JobTest {
    /**
     * Holds the callback outcomes in arrival order. JUnit creates a new test instance for each
     * test method, so the list starts empty in every test.
     */
    final List<String> heard = new ArrayList<>();

    private CommonMainActivity main(boolean facebookApp) {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
        if (facebookApp) {
            // Without this package the share calls start no intent; withoutTheFacebookApp relies
            // on that.
            install(APP_PACKAGE);
        }
        return Robolectric.buildActivity(CommonMainActivity.class).setup().get();
    }

    private String screenshot() throws Exception {
        File file = new File(app.getCacheDir(), "shot.png");
        // Writes a real 4x4 PNG so decoding succeeds. Invalid data is disallowed in main(), so a
        // file that is not an image would decode to null.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    /** What the share reports (the main activity's own share callback does nothing). */
    private void listen() {
        FacebookManager.getInstance().setFacebookShareCallback(new FacebookManager.FacebookShareCallback() {
            public void success() { heard.add("success"); }
            public void fail() { heard.add("fail"); }
            public void cancel() { heard.add("cancel"); }
            public void noSupport() { heard.add("noSupport"); }
        });
    }

    private static Intent toFacebook(Activity main, String action, int requestCode) {
        IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        // Comparing the three values as one list reports all of them in a single failure message.
        assertEquals(List.of(APP_PACKAGE, action, requestCode), List.of(next.intent.getPackage(), next.intent.getAction(), next.requestCode));
        return next.intent;
    }

    @Test
    public void shareScreenshot() throws Exception {
        CommonMainActivity main = main(true);
        main.PlatformShareND(screenshot());
        Intent share = toFacebook(main, ACTION_SHARE, REQUEST_SHARE);
        // One screenshot path gives one photo in the share intent's list extra.
        assertEquals(1, share.getParcelableArrayListExtra("photos").size());
        listen();
        // An OK result carrying a post id is what the callback reports as success.
        main.onActivityResult(REQUEST_SHARE, Activity.RESULT_OK, new Intent().putExtra(EXTRA_POST_ID, "p1"));
        assertEquals(List.of("success"), heard);
    }

    @Test
    public void shareCancelFailureAndUnreadableFileReachTheCallback() throws Exception {
        CommonMainActivity main = main(true);
        main.PlatformShareND(screenshot());
        toFacebook(main, ACTION_SHARE, REQUEST_SHARE);
        listen();
        // A cancelled result with no data maps to cancel, and an OK result carrying an error extra
        // maps to fail. The result code alone does not decide success.
        main.onActivityResult(REQUEST_SHARE, Activity.RESULT_CANCELED, null);
        main.onActivityResult(REQUEST_SHARE, Activity.RESULT_OK, new Intent().putExtra(EXTRA_ERROR, "x"));
        assertEquals(List.of("cancel", "fail"), heard);

        heard.clear();
        // Sharing a path with no file behind it reports fail through the same callback without
        // starting any intent.
        FacebookManager.getInstance().share(new File(app.getCacheDir(), "none.png").getPath(),
                FacebookManager.getInstance().facebookCallback);
        assertEquals(List.of("fail"), heard);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void withoutTheFacebookApp() throws Exception {
        CommonMainActivity main = main(false);
        main.PlatformShareND(screenshot());
        // Without the app, two toasts appear: one asking for Facebook to be installed and one
        // reading no support.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("PLEASE MAKE SURE THAT FACEBOOK IS INSTALLED."));
        assertTrue(ShadowToast.showedToast("no support"));
        main.PlatFormFbShare("https://example.com"); // link share: silently nothing
        assertEquals(2, ShadowToast.shownToastCount());
        // Neither share started an activity while the app was missing.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void shareLink() {
        CommonMainActivity main = main(true);
        // The link passed in is not used; the share carries the invite URL resource as
        // content_url.
        main.PlatFormFbShare("https://example.com/ignored");
        Intent share = toFacebook(main, ACTION_SHARE, REQUEST_SHARE);
        assertEquals(Uri.parse(main.getString(R.string.facebook_invite_url)), share.getParcelableExtra("content_url"));
    }

    /** An invite while a share is open: the share still reports. */
    @Test
    public void invite() throws Exception {
        CommonMainActivity main = main(true);
        main.PlatformShareND(screenshot());
        toFacebook(main, ACTION_SHARE, REQUEST_SHARE);
        listen();
        main.PlatFormFbInvite();
        Intent request = toFacebook(main, ACTION_GAME_REQUEST, REQUEST_GAME_REQUEST);
        assertEquals(main.getString(R.string.facebook_invite_describe), request.getStringExtra("message"));
        // The share result arrives after the game request has started, and success is still heard,
        // so the invite did not take over the pending share's callback.
        main.onActivityResult(REQUEST_SHARE, Activity.RESULT_OK, new Intent().putExtra(EXTRA_POST_ID, "p1"));
        assertEquals(List.of("success"), heard);
    }

    @Test
    public void connect() {
        installGoogleServices(); // the billing helper then sees the result too: Unity still hears it once
        CommonMainActivity main = main(true);
        main.PlatFormFacebookConnect();
        toFacebook(main, ACTION_LOGIN, REQUEST_LOGIN);
        main.onActivityResult(REQUEST_LOGIN, Activity.RESULT_OK,
                new Intent().putExtra(EXTRA_USER_ID, "fb42").putExtra(EXTRA_TOKEN, "t"));
        // Unity messages are arrays with the method name at index 1 and the payload at index 2.
        // Only the Facebook user id is sent, and only once.
        assertEquals(List.of("fb42"), UnityPlayer.received.stream().filter(m -> m[1].equals("PlatformFacebookInfo")).map(m -> m[2]).toList());
    }

    @Test
    public void fansPageAndLike() {
        // The app is not installed here, showing that opening the page does not need it.
        CommonMainActivity main = main(false);
        main.PlatFormOpenFacebookFansPage();
        main.PlatFormFbLike();
        // Both calls start a plain VIEW intent for the same home URL, read back in the order they
        // were started.
        for (int i = 0; i < 2; i++) {
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(Uri.parse(main.getString(R.string.facebook_home_url)), page.getData());
        }
    }
}
