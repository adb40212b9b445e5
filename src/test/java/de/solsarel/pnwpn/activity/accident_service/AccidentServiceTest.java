/*
 * Covers several accident-service screens. The emergency-numbers dialog leads to a dial intent for
 * 112, and the damage report button opens the claim form. A tips title shows and hides its
 * section. The position button only alerts while GPS is off and opens MyLocationActivity once GPS
 * is on. Each test builds its own activity and reads the started intent from that activity's
 * shadow.
 */
package de.solsarel.pnwpn.activity.accident_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.accident_service.conduct_tipps.DomesticLiabilityLossActivity;
import de.solsarel.pnwpn.activity.claimform.ClaimFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AccidentServiceTest {

    @Test
    public void emergencyCallDialogConfirmedDials112() {
        Activity activity = Robolectric.buildActivity(EmergencyNumbersActivity.class).setup().get();
        activity.findViewById(R.id.emergency_numbers_btn_1).performClick();
        // The looper is idled after the positive button so that anything the click posted to the
        // main thread has run before the intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with tel:112 opens the dialer with the number filled in; no call is placed
        // directly.
        assertEquals("tel:112", dial.getDataString());
    }

    @Test
    public void damageReportOpensClaimForm() {
        Activity activity = Robolectric.buildActivity(DamageReportActivity.class).setup().get();
        activity.findViewById(R.id.damage_report_btn_2).performClick();

        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClaimFormActivity.class.getName(), form.getComponent().getClassName());
    }

    @Test
    public void tipsTitleShowsAndHidesItsSection() {
        Activity activity = Robolectric.buildActivity(DomesticLiabilityLossActivity.class).setup().get();
        // The first tap opens section 2 and leaves section 1 hidden; a second tap on the same
        // title closes section 2 again.
        View title = activity.findViewById(R.id.domestic_liability_loss_text_2_title);
        View section = activity.findViewById(R.id.domestic_liability_loss_section_2);
        assertEquals(View.GONE, section.getVisibility());
        tap(title);
        assertEquals(View.VISIBLE, section.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.domestic_liability_loss_section_1).getVisibility());
        tap(title);
        assertEquals(View.GONE, section.getVisibility());
    }

    @Test
    public void myPositionWithGpsOffOnlyAlerts() {
        Activity activity = Robolectric.buildActivity(AccidentServiceActivity.class).setup().get();
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS is disabled through the LocationManager shadow, which is what the activity checks
        // when the button is clicked.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.findViewById(R.id.accident_service_btn_5).performClick();

        assertEquals(activity.getString(R.string.gps_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Null means the alert alone was the result; no screen was started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.findViewById(R.id.accident_service_btn_5).performClick();
        assertEquals(MyLocationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * DOWN then UP at (1,1), 10 ms apart, gives a tap inside the view's bounds that goes through
     * its touch handling rather than performClick.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
