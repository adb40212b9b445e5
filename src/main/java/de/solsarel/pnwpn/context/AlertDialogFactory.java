/*
 * Static factories for the app's dialogs, built on AlertDialog.Builder. The three question dialogs
 * go through createYesNoDialog and differ only in what their "yes" listener does: dial, start an
 * activity, or overwrite the parking activity's marked position. Each "no" button has no listener
 * and only closes its dialog.
 */
package de.solsarel.pnwpn.context;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.parking_place_finder.MyParkingPlaceActivity;

/**
 * The app's shared dialogs: plain alerts and yes/no questions whose "yes" acts.
 */
public class AlertDialogFactory {

    /**
     * A message with an OK button that only closes it.
     */
    public static AlertDialog createAlert(Context context, String message) {
        // With a null listener the OK button just dismisses, because an AlertDialog closes itself
        // on any button press.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * "Yes" opens the dialer with the number.
     */
    public static AlertDialog createPhoneCallDialog(final Activity activity, String text, final String number) {
        return createYesNoDialog(activity, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The number is appended to "tel:" as is; ACTION_DIAL only fills in the dialer and
                // needs no call permission.
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
            }
        });
    }

    /**
     * "Yes" starts the target activity.
     */
    public static AlertDialog accessInternetDialog(final Activity activity, String message, final Class target) {
        return createYesNoDialog(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An explicit intent for the given class, started from the activity that shows the
                // dialog.
                activity.startActivity(new Intent(activity, target));
            }
        });
    }

    /**
     * A place is already marked; "yes" replaces it with the current position.
     */
    public static AlertDialog createParkingPlaceMarkerDialog(final MyParkingPlaceActivity activity, String text) {
        return createYesNoDialog(activity, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the activity's fields are assigned here; storing the new place or redrawing
                // the map is left to that activity.
                activity.latitude = activity.currentLatitude;
                activity.longitude = activity.currentLongitude;
            }
        });
    }

    /**
     * Button texts come from R.string.yes and R.string.no, so the context must reach the app's
     * resources; the returned dialog is not yet shown.
     */
    private static AlertDialog createYesNoDialog(Context context, String message, DialogInterface.OnClickListener onYes) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.yes), onYes)
                .setNegativeButton(context.getString(R.string.no), null)
                .create();
    }
}
