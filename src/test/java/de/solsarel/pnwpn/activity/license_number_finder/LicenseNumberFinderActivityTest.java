/*
 * Runs the start screen's first-run import through the helpers of its own test and waits for it to
 * finish. Then it checks that the plate-letters spinner starts with "A" and that selecting "M"
 * shows "München" as the city.
 */
package de.solsarel.pnwpn.activity.license_number_finder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.PNWStartScreenFirstRunTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LicenseNumberFinderActivityTest {

    @Test
    public void spinnerListsImportedLettersAndPickingOneShowsItsCity() throws Exception {
        PNWStartScreenFirstRunTest.startWithFocus();
        // The spinner's entries come from the data this import stores, so the activity must be
        // built only after awaitImport returns.
        PNWStartScreenFirstRunTest.awaitImport(ShadowAlertDialog.getLatestAlertDialog());

        LicenseNumberFinderActivity activity = Robolectric.buildActivity(LicenseNumberFinderActivity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.cityLettersSpinner);
        assertEquals("A", spinner.getItemAtPosition(0));
        // Searches for "M" by value instead of using a fixed index, so the test does not depend on
        // how many letter codes sort before it.
        int m = 0;
        while (!"M".equals(spinner.getItemAtPosition(m))) {
            m++;
        }

        spinner.setSelection(m);
        // Idling lets the spinner's selection callback run and write the result text before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("München", ((TextView) activity.findViewById(R.id.result_city_text)).getText().toString());
    }
}
