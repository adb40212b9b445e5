/*
 * Sends a broadcast addressed directly to the parking alarm receiver and checks that a
 * notification carrying the parking alarm text is posted as a result.
 */
package de.solsarel.pnwpn.context;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.solsarel.pnwpn.R;

@RunWith(RobolectricTestRunner.class)
public class MyParkingPlaceAlarmReceiverTest {

    @Test
    public void alarmPostsParkingTimeEndsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, MyParkingPlaceAlarmReceiver.class));
        // The broadcast is delivered on the main looper, so idling it lets the receiver run.
        shadowOf(Looper.getMainLooper()).idle();

        // get(0) needs at least one posted notification; if there is none, the test fails with
        // IndexOutOfBoundsException.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.parking_alarm_text), notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
