/*
 * Tests match reminders registered through AlarmUtil against Robolectric's shadow alarm and
 * notification managers. Each test sets the static BaseMainActivity.appStatus before a reminder
 * fires. matchReminderFires is the shared path: it registers a reminder for a match an hour away,
 * checks the alarm time, fires the alarm and drains the main looper so the receiver's work is done
 * before the assertions. clearStatus sets the status back to null after every test, so no test
 * inherits another's app state.
 */
package com.mobile.fps.cmstrike.com.notify;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.base.activity.CommonMainActivity;
import com.mobile.fps.cmstrike.com.ui.BaseMainActivity;
import com.mobile.fps.cmstrike.com.ui.BaseMainActivity.AppStatus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import support.JobTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Match reminders five minutes before the match, shown only while the game is not running. */
public class ReminderTest extends JobTest {
    static final String GAME = CommonMainActivity.class.getName();
    /**
     * One minute in milliseconds, the unit of System.currentTimeMillis and of alarm trigger times.
     */
    static final long MINUTE = 60_000;

    @After
    public void clearStatus() {
        // appStatus is static, so without this reset it would outlive the test that set it.
        BaseMainActivity.appStatus = null;
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Registers a reminder for a match an hour away and lets its alarm go off. */
    void matchReminderFires(int gameId) {
        long match = System.currentTimeMillis() + 60 * MINUTE;
        // The game id passed here is also the notification id that the tests read back with
        // getNotification.
        AlarmUtil.registNotify(app, GAME, 7, gameId, "Final", match);
        ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // Example: a match at now + 60 min gives a trigger at now + 55 min, which is the match
        // time minus 5 * MINUTE.
        assertEquals(match - 5 * MINUTE, alarm.triggerAtTime);
        alarms().fireAlarm(alarm);
        // Firing the alarm only posts work to the main thread, so the notification does not exist
        // until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reminderFiveMinutesBeforeTheMatch() {
        BaseMainActivity.appStatus = AppStatus.Background;
        matchReminderFires(12);
        Notification n = notifications().getNotification(12);
        assertEquals("Final starts in 5 minutes.", shadowOf(n).getContentText().toString());
        // The notification's tap intent opens the activity class that was registered with the
        // reminder.
        assertEquals(GAME, shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noNotificationWhileTheGameRuns() {
        BaseMainActivity.appStatus = AppStatus.Run;
        matchReminderFires(12);
        // The alarm still fires, but while the status is Run no notification is posted.
        assertEquals(0, notifications().size());
    }

    @Test
    public void pastMatchSetsNoAlarm_unregistCancels() {
        AlarmUtil.registNotify(app, GAME, 7, 12, "Final", System.currentTimeMillis() + 4 * MINUTE);
        // A match 4 minutes away would need a reminder one minute in the past, so no alarm is
        // scheduled at all.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        AlarmUtil.registNotify(app, GAME, 7, 12, "Final", System.currentTimeMillis() + 60 * MINUTE);
        AlarmUtil.registNotify(app, GAME, 7, 13, "Semi", System.currentTimeMillis() + 90 * MINUTE);
        assertEquals(2, alarms().getScheduledAlarms().size());
        AlarmUtil.unregistNotify(app, GAME, 7, 12);
        ScheduledAlarm left = alarms().peekNextScheduledAlarm();
        assertEquals(1, alarms().getScheduledAlarms().size());
        // Only game 13's alarm is left, so unregistNotify removes the alarm for the given game id
        // and leaves the others.
        assertEquals(13, shadowOf(left.operation).getSavedIntent().getIntExtra(AlarmUtil.INTENT_GAME_ID, 0));
    }
}
