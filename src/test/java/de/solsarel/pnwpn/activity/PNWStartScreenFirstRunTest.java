/*
 * Checks the start screen's first-run import. The first window focus shows a progress dialog while
 * a background thread fills the LicenseCityLetters table. A message back on the main looper then
 * dismisses the dialog, and the isFirstRun preference is cleared. A second start must show no new
 * dialog and add no rows.
 */
package de.solsarel.pnwpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import de.solsarel.pnwpn.context.ApplicationContext;
import de.solsarel.pnwpn.persistence.entity.LicenseCityLetters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import rs.codecentric.android.persistence.EntityHelper;

@RunWith(RobolectricTestRunner.class)
public class PNWStartScreenFirstRunTest {

    /**
     * Focus is delivered by hand because the import is tied to the window gaining focus.
     */
    public static PNWStartScreenActivity startWithFocus() {
        PNWStartScreenActivity activity = Robolectric.buildActivity(PNWStartScreenActivity.class).setup().get();
        activity.onWindowFocusChanged(true);
        return activity;
    }

    /** Waits for the import thread: its message to the main looper dismisses the dialog. */
    public static void awaitImport(AlertDialog progress) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s. The sleep gives the import thread time to work.
        // Idling the main looper runs the message it posted, which is what hides the dialog.
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void firstFocusImportsCitiesOnce() throws Exception {
        PNWStartScreenActivity activity = startWithFocus();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress.isShowing());

        awaitImport(progress);
        assertFalse(progress.isShowing());
        EntityHelper<LicenseCityLetters> helper =
                new EntityHelper<>((ApplicationContext) activity.getApplication(), LicenseCityLetters.class);
        int rows = helper.listAll().size();
        // findBy takes a raw WHERE condition; the row for the letters B must name Berlin.
        assertEquals("Berlin", helper.findBy("licenseLetters='B'").get(0).licenseCity);
        assertFalse(activity.getSharedPreferences("PNWPNPrefsFile", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));

        startWithFocus();
        // The same dialog object still being the latest one proves that the second start opened
        // none.
        assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(rows, helper.listAll().size());
    }
}
