/*
 * Runs when its broadcast arrives and posts one notification with a fixed title and text from
 * resources. No state is kept between calls.
 */
package de.solsarel.pnwpn.context;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import de.solsarel.pnwpn.R;

/**
 * Fired by the alarm that MyParkingPlaceActivity sets ten minutes before the parking time ends;
 * tells the user so with a notification.
 */
public class MyParkingPlaceAlarmReceiver extends BroadcastReceiver {

    /**
     * A fixed id, so a second alarm replaces a notification that is still showing instead of
     * adding another.
     */
    static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // DEFAULT_ALL adds the default sound, vibration and lights; with auto-cancel set, the
        // notification disappears when the user taps it.
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.parking_alarm_icon)
                .setContentTitle(context.getString(R.string.parking_alarm_title))
                .setContentText(context.getString(R.string.parking_alarm_text))
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .build();
        // The system notification service posts the built notification.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, notification);
    }
}
