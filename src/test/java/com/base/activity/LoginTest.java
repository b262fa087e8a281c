/*
 * Drives the whole login flow under Robolectric. The main activity's PlatformLoginND starts
 * CommonLoginActivity for REQUEST_LOGIN, and the test builds that screen from the same intent and
 * acts on it. backToUnity then hands the screen's result back to the main activity, which sends
 * the login JSON to Unity. Guest login and fast register go to GameServer, whose accounts, locks
 * and stop decide the replies. The type stored in the loginType preferences decides what the
 * screen tries when it opens: Google sign-in by default, and only the panel once guest is stored.
 */
package com.base.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.base.analytic.FirebaseAnalyticsUtil;
import com.belrador.gamesdk.game.GoogleGameManager;
import com.mobile.fps.cmstrike.com.plus.permissions.NdPermissions;
import com.quaveren.csmwat.sdks.rxprm.NDRxPermitionUtil;

import d.nd_universal_base.R;
import gameserver.GameServer;
import support.JobTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PlatformLoginND opens the login screen; its result goes to Unity as PlatformLoginSuccessCallback. */
public class LoginTest extends JobTest {
    /**
     * open() sets this field and the next one, and backToUnity reads them, so backToUnity works
     * only after open in the same test. Each call to open replaces both.
     */
    private CommonMainActivity main;
    private Intent loginIntent;

    /**
     * NDRxPermitionUtil keeps static state across activities, so it is cleared after every test.
     */
    @After
    public void clearStatics() {
        NDRxPermitionUtil.clear();
    }

    /** Unity asks for login; the main activity opens the login screen for REQUEST_LOGIN. */
    private CommonLoginActivity open() {
        main = Robolectric.buildActivity(CommonMainActivity.class).setup().get();
        main.PlatformLoginND();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CommonMainActivity.REQUEST_LOGIN, started.requestCode);
        assertEquals(CommonLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        loginIntent = started.intent;
        // Building the screen from the captured intent keeps the extras exactly as the main
        // activity set them.
        return Robolectric.buildActivity(CommonLoginActivity.class, loginIntent).setup().get();
    }

    /** Hands the finished login screen's result back to the main activity; returns Unity's JSON. */
    private JSONObject backToUnity(CommonLoginActivity login) throws Exception {
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // receiveResult delivers to the main activity's onActivityResult, matched by the intent it
        // started, carrying the login screen's own result intent.
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        return new JSONObject(toUnity("PlatformLoginSuccessCallback"));
    }

    private static void type(Activity a, int id, String text) {
        ((TextInputLayout) a.findViewById(id)).getEditText().setText(text);
    }

    private static String field(Activity a, int id) {
        return ((TextInputLayout) a.findViewById(id)).getEditText().getText().toString();
    }

    /** Clicks the view and returns the next toast (waiting for background work). */
    private String clickForToast(Activity a, int id) {
        // Resetting first keeps a toast from an earlier step from being taken as this click's
        // toast.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // The login and register replies come from background work, so the toast appears only
        // after that work finishes.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private String storedType() {
        // Mode 0 is Context.MODE_PRIVATE. Null means no type has been stored yet.
        return app.getSharedPreferences("loginType", 0).getString("type", null);
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock so posts delayed within that many seconds run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void guestLoginReachesUnity() throws Exception {
        // addAccount returns the uid the server assigns, which Unity must later receive.
        String uid = GameServer.addAccount("tom", "pw1");
        CommonLoginActivity login = open();
        type(login, R.id.et_login_name, "tom");
        type(login, R.id.et_login_pwd, "pw1");
        assertEquals(app.getString(R.string.toast_login_success), clickForToast(login, R.id.btn_login));

        JSONObject unity = backToUnity(login);
        assertEquals(uid, unity.getString("uid"));
        assertEquals("1", unity.getString("channelid"));
        assertEquals("1", unity.getString("gameid"));
        assertEquals(uid, main.SDKUID);
        assertEquals("guest", storedType());
        // A successful guest login saves the name and password under un and psw in the login
        // preferences.
        assertEquals("tom", app.getSharedPreferences("login", 0).getString("un", null));
        assertEquals("pw1", app.getSharedPreferences("login", 0).getString("psw", null));
        // the saved account fills the fields on the next visit
        CommonLoginActivity again = open();
        assertEquals("tom", field(again, R.id.et_login_name));
        assertEquals("pw1", field(again, R.id.et_login_pwd));
    }

    /** The stored default is "google": without Google services no sign-in starts. */
    @Test
    public void firstLaunchWithoutGoogleServicesShowsThePanelOnly() {
        CommonLoginActivity login = open();
        // Runs the work posted at startup, which is where a Google sign-in would start.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(login).getNextStartedActivityForResult());
        assertEquals(View.VISIBLE, login.findViewById(R.id.rlAll).getVisibility());
    }

    @Test
    public void guestLoginFailuresShowTheirToastAndStay() {
        GameServer.addAccount("tom", "pw1");
        GameServer.addAccount("ann", "pw2");
        GameServer.lockAccount("ann");
        CommonLoginActivity login = open();
        // Each row holds a name, a password and the toast expected for them.
        String[][] cases = {
                {"", "pw1", app.getString(R.string.toast_login_username_empty)},
                {"tom", "", app.getString(R.string.toast_login_password_empty)},
                {"bob", "pw1", app.getString(R.string.toast_login_username_not_exists)}, // 7
                {"tom", "bad", app.getString(R.string.toast_login_password_wrong)},      // 8
                {"ann", "pw2", app.getString(R.string.toast_login_account_lock)},        // 9
        };
        for (String[] c : cases) {
            type(login, R.id.et_login_name, c[0]);
            type(login, R.id.et_login_pwd, c[1]);
            // The assertion message names the failing row.
            assertEquals(c[0] + "/" + c[1], c[2], clickForToast(login, R.id.btn_login));
        }
        // Counted before the server stops, so the unknown-error attempt below is not included.
        int requests = GameServer.requests().size();
        GameServer.stop(); // no reply: -100
        type(login, R.id.et_login_name, "tom");
        type(login, R.id.et_login_pwd, "pw1");
        assertEquals(app.getString(R.string.toast_login_unknow_error), clickForToast(login, R.id.btn_login));
        // After any failure the login button is clickable again and the screen stays open.
        assertTrue(login.findViewById(R.id.btn_login).isClickable());
        assertFalse(login.isFinishing());
        assertEquals(3, requests); // empty fields never reach the server
        // No failed attempt saved an account.
        assertEquals("", app.getSharedPreferences("login", 0).getString("un", ""));
        assertEquals(null, toUnity("PlatformLoginSuccessCallback"));
    }

    @Test
    public void fastRegisterDeniedGrantedAndFailed() throws Exception {
        CommonLoginActivity login = open();
        String phone = Manifest.permission.READ_PHONE_STATE;

        // denied: the dialog sends the user to the app's settings, nothing is registered
        login.findViewById(R.id.ugamefun_register_button).performClick();
        // Runs the permission request the click posts. The loop skips any other started activities
        // until it reaches the permission request intent.
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult ask;
        do {
            ask = shadowOf(login).getNextStartedActivityForResult();
        } while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(ask.intent.getAction()));
        assertEquals(42, ask.requestCode);
        // Simulates the system permission dialog answering DENIED for READ_PHONE_STATE.
        shadowOf(login).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{phone})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.nd_permission_phone_set), shadowOf(dialog).getMessage().toString());
        // The positive button opens this app's details page in the system settings, using the
        // NdPermissions login request code.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult settings = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        assertEquals(NdPermissions.REQUEST_CODE.LOGIN, settings.requestCode);
        // A denied permission sends no register request.
        assertTrue(GameServer.requests().isEmpty());

        // granted: the server's new account fills the fields, sent with the device id
        shadowOf(app).grantPermissions(phone);
        assertEquals(app.getString(R.string.toast_after_fastlogin),
                clickForToast(login, R.id.ugamefun_register_button));
        List<String[]> sent = GameServer.requests();
        assertEquals(1, sent.size());
        // The third field of the recorded request carries the device code from getMcode.
        assertTrue(sent.get(0)[2].contains(FirebaseAnalyticsUtil.getMcode(app)));
        String name = field(login, R.id.et_login_name);
        assertFalse(name.isEmpty() || field(login, R.id.et_login_pwd).isEmpty());
        assertFalse(login.isFinishing()); // the user still presses login
        assertEquals(app.getString(R.string.toast_login_success), clickForToast(login, R.id.btn_login));
        assertTrue(login.isFinishing());

        // no reply from the server: the saved account stays in the fields
        GameServer.stop();
        login = open();
        assertEquals(app.getString(R.string.toast_register_fail),
                clickForToast(login, R.id.ugamefun_register_button));
        assertEquals(name, field(login, R.id.et_login_name));
    }

    @Test
    public void googleSignInWithAccountIsAutomatic() throws Exception {
        installGoogleServices();
        shadowOf(AccountManager.get(app)).addAccount(new Account("x@gmail.com", "com.google"));
        CommonLoginActivity login = open();
        shadowOf(Looper.getMainLooper()).idle();
        // The success toast appears at once, but the result reaches Unity only after a delay, so
        // the screen is still open here.
        assertEquals(app.getString(R.string.toast_login_success), ShadowToast.getTextOfLatestToast());
        assertEquals("google", storedType());
        assertFalse(login.isFinishing());
        // Three seconds of looper time let the delayed finish run.
        idleFor(3);
        // The uid sent to Unity is the Play Games player id.
        String playerId = GoogleGameManager.getInstance().getPlay().getPlayerId();
        assertEquals(playerId, backToUnity(login).getString("uid"));
    }

    @Test
    public void googleSignInFailsOrIsCancelledWithoutAccount() {
        installGoogleServices();
        // first launch: the account chooser opens; OK without an account fails after 30 s
        CommonLoginActivity login = open();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = login.findViewById(R.id.rlAll);
        // The panel stays hidden while Google sign-in is being tried.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        IntentForResult chooser = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(9001, chooser.requestCode);
        // OK with no data and no account does not complete sign-in. The panel and the choose-other
        // toast appear only after 30 seconds of looper time.
        shadowOf(login).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        idleFor(30);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(app.getString(R.string.toast_login_choose_other_method), ShadowToast.getTextOfLatestToast());
        assertEquals(null, storedType()); // unchanged: the default "google" stays

        // next launch tries again; cancelling the chooser switches to guest and shows the panel
        login = open();
        shadowOf(Looper.getMainLooper()).idle();
        chooser = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(9001, chooser.requestCode);
        // Cancelling the chooser stores guest, so later launches skip Google.
        shadowOf(login).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.rlAll).getVisibility());
        assertEquals("guest", storedType());
        assertFalse(login.isFinishing());

        // and the launch after that no longer tries Google
        login = open();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(login).getNextStartedActivityForResult());
        assertEquals(View.VISIBLE, login.findViewById(R.id.rlAll).getVisibility());
    }

    @Test
    public void facebookLogin() throws Exception {
        install("com.facebook.katana");
        // Storing guest keeps Google sign-in from starting when the screen opens.
        app.getSharedPreferences("loginType", 0).edit().putString("type", "guest").commit();
        CommonLoginActivity login = open();
        // cancel and error change nothing; success returns the Facebook user id
        Intent[] answers = {
                null,
                new Intent().putExtra("error", "network"),
                new Intent().putExtra("user_id", "fb42").putExtra("access_token", "tok"),
        };
        // These result codes pair by index with the answers above: cancel, error and success.
        int[] codes = {Activity.RESULT_CANCELED, Activity.RESULT_OK, Activity.RESULT_OK};
        for (int i = 0; i < answers.length; i++) {
            assertFalse(login.isFinishing());
            assertEquals("guest", storedType());
            login.findViewById(R.id.facebook_login_button).performClick();
            IntentForResult fb = shadowOf(login).getNextStartedActivityForResult();
            // Every click starts a new login request, and all three rounds use the same action and
            // request code.
            assertEquals("com.facebook.standin.LOGIN", fb.intent.getAction());
            assertEquals(0xFB01, fb.requestCode);
            shadowOf(login).receiveResult(fb.intent, codes[i], answers[i]);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the success answer stored facebook. The checks at the top of each round show that
        // cancel and error left guest stored and the screen open.
        assertEquals("facebook", storedType());
        assertEquals("fb42", backToUnity(login).getString("uid"));
    }
}
