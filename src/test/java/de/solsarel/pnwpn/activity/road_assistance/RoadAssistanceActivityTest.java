/*
 * Opens the road assistance screen, taps its first button and checks the message of the
 * confirmation dialog it shows. Confirming that dialog must start a dial intent for the number
 * held in the app's string resources.
 */
package de.solsarel.pnwpn.activity.road_assistance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import de.solsarel.pnwpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RoadAssistanceActivityTest {

    @Test
    public void callDialogDialsRoadAssistance() {
        RoadAssistanceActivity activity = Robolectric.buildActivity(RoadAssistanceActivity.class).setup().get();
        activity.findViewById(R.id.road_assistance_btn_1).performClick();
        // Returns the dialog that the click above has just shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.road_assistance_alert_text), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's handler is queued on the main looper, so it has to run before the
        // started activity is read.
        ShadowLooper.idleMainLooper();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number resource is prefixed with "tel:" to form the intent's data URI.
        assertEquals("tel:" + activity.getString(R.string.road_assistance_number), dial.getDataString());
    }
}
