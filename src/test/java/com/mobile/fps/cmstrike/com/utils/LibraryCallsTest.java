/*
 * Exercises small utility classes from the two utility packages: Restart, both ActivityUtil and
 * both FastClickUtil classes, ShareUtil, AccountShareUtil and MathUtil. Many of them keep state in
 * static fields that would carry over between tests in the same run. The private reflection
 * helpers setStatic and getStatic set a known value before an assertion and restore it in finally
 * blocks. UnityPlayer.received is read to see the messages that were sent to Unity.
 */
package com.mobile.fps.cmstrike.com.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.os.Process;

import com.base.activity.CommonMainActivity;
import com.base.activity.CommonSplashActivity;
import com.mobile.fps.cmstrike.utils.ActivityUtil;
import com.quaveren.cmswat.baseapi.utils.AccountShareUtil;
import com.quaveren.cmswat.baseapi.utils.FastClickUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.LongPredicate;

import support.JobTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The small library calls as their callers make them. */
public class LibraryCallsTest extends JobTest {

    /**
     * getDeclaredField finds only fields declared on c itself, and setAccessible lets private
     * fields be written; a null target is used because the field is static.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static Object getStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static Activity screen() {
        // Only create is run; that is enough for a screen to be finished or to read its
        // preferences.
        return Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void restartRelaunchesTheGame() throws Exception {
        CommonMainActivity main = Robolectric.buildActivity(CommonMainActivity.class).setup().get();
        try {
            // The name given here is the object the Unity messages are addressed to, as the
            // received entry below shows.
            Restart restart = Restart.getInstance("Platform");
            assertSame(main, restart.getActivity());
            restart.UnitySendMessage("onRestart", "1");
            // Each received entry is {object, method, argument}, and the last one is the message
            // just sent.
            assertArrayEquals(new String[]{"Platform", "onRestart", "1"}, UnityPlayer.received.get(UnityPlayer.received.size() - 1));
            ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
            long before = System.currentTimeMillis();
            restart.restart(); // Robolectric only records the kill (ShadowProcess)
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            // The delay from before the call to the trigger time must fall in [1000, 5000) ms.
            long in = alarm.getTriggerAtMs() - before;
            assertTrue(AlarmManager.RTC == alarm.getType() && in >= 1000 && in < 5000);
            // The alarm relaunches the splash screen rather than the main activity.
            assertEquals(CommonSplashActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            assertTrue(main.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));

            before = System.currentTimeMillis();
            restart.restart(0); // no time given: ten seconds
            // Only the lower bound is checked, since the current time is read before the call.
            assertTrue(alarms.getNextScheduledAlarm().getTriggerAtMs() - before >= 10000);
        } finally {
            // Clearing _instance makes the next getInstance build a new object bound to that
            // test's activity.
            setStatic(Restart.class, "_instance", null);
        }
    }

    @Test
    public void activityUtilsFinishTheirOwnRegisteredScreens() {
        Activity a = screen(), b = screen();
        // The other package's list is kept so that the finally block can empty it as well.
        List<Activity> other = com.quaveren.cmswat.baseapi.utils.ActivityUtil.actLists;
        try {
            ActivityUtil.add(a);
            com.quaveren.cmswat.baseapi.utils.ActivityUtil.add(b);
            ActivityUtil.clear();
            // Each clear finishes only the screens registered with its own class.
            assertTrue(a.isFinishing() && !b.isFinishing());
            com.quaveren.cmswat.baseapi.utils.ActivityUtil.clear();
            assertTrue(b.isFinishing());
            assertEquals(List.of(a), ActivityUtil.actLists); // screens leave only through del
        } finally {
            ActivityUtil.actLists.clear();
            other.clear();
        }
    }

    /** A click within the window of the last accepted click is fast; a rejected click does not move it. */
    private static void fastClicks(Class<?> util, LongPredicate isFast, BooleanSupplier isFastDefault) throws Exception {
        // The last accepted click is set to 100 ms ago.
        long last = System.currentTimeMillis() - 100;
        setStatic(util, "lastClickTime", last);
        // 100 ms lies inside the default window, so the click counts as fast.
        assertTrue(isFastDefault.getAsBoolean()); // 800 ms by default
        assertTrue(isFast.test(60_000));
        // A click judged fast leaves lastClickTime where it was.
        assertEquals(last, getStatic(util, "lastClickTime"));
        // 100 ms is past a 50 ms window, so this click is not fast.
        assertFalse(isFast.test(50));
    }

    @Test
    public void fastClickUtils() throws Exception {
        try {
            fastClicks(FastClickUtil.class, FastClickUtil::isFastClick, FastClickUtil::isFastClick);
            fastClicks(com.mobile.fps.cmstrike.zhibo.utils.FastClickUtil.class,
                    com.mobile.fps.cmstrike.zhibo.utils.FastClickUtil::isFastClick,
                    com.mobile.fps.cmstrike.zhibo.utils.FastClickUtil::isFastClick);
        } finally {
            // Resetting to 0 means the first click in a later test is never seen as fast.
            setStatic(FastClickUtil.class, "lastClickTime", 0L);
            setStatic(com.mobile.fps.cmstrike.zhibo.utils.FastClickUtil.class, "lastClickTime", 0L);
        }
    }

    @Test
    public void storedValuesAndPercentage() {
        Activity act = screen();
        ShareUtil game = new ShareUtil(act, ShareUtil.PRE_UC);
        // The default is returned while the key has never been written.
        assertTrue(game.getBool(ShareUtil.KEY_IS_FIRST, true));
        game.putBool(ShareUtil.KEY_IS_FIRST, false);
        assertFalse(game.getBool(ShareUtil.KEY_IS_FIRST, true));

        com.quaveren.cmswat.baseapi.utils.ShareUtil base = new com.quaveren.cmswat.baseapi.utils.ShareUtil(act, "base");
        assertEquals("d", base.getString("s", "d"));
        base.putBool("b", false);
        base.putString("s", "v");
        assertFalse(base.getBool("b", true));
        assertEquals("v", base.getString("s", "d"));

        assertArrayEquals(new String[]{"", ""}, AccountShareUtil.get(act));
        AccountShareUtil.record(app, "bob", "pw1");
        // Recorded through the application context and read through an activity, the pair comes
        // back unchanged, so both contexts see the same store.
        assertArrayEquals(new String[]{"bob", "pw1"}, AccountShareUtil.get(act));

        // Example: 1 / 3 = 0.3333…, which is shown with two decimals and a percent sign.
        assertEquals("33.33%", MathUtil.percentage(1L, 3L));
        // A null numerator gives the string "null" instead of an exception.
        assertEquals("null", MathUtil.percentage(null, 3L));
    }
}
