/*
 * Tests the vehicles screen, which has three collapsible sections opened by touching their titles.
 * Typed data must be stored when the activity pauses, and the changed flag in the "PNWPNPrefsFile"
 * preferences must be raised only when something changed. The controller and activity are field
 * initialisers, so JUnit's new test-class instance per test gives each test its own activity.
 * stored() reads the persisted vehicles, and its index 0 holds vehicle 1, as the delete test's
 * assertions show.
 */
package de.solsarel.pnwpn.activity.my_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.context.ApplicationContext;
import de.solsarel.pnwpn.persistence.entity.VehicleData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import rs.codecentric.android.persistence.EntityHelper;

@RunWith(RobolectricTestRunner.class)
public class VehiclesDataActivityTest {

    /**
     * setup runs the activity through create, start and resume while the test instance is being
     * constructed.
     */
    private final ActivityController<VehiclesDataActivity> controller =
            Robolectric.buildActivity(VehiclesDataActivity.class).setup();
    private final VehiclesDataActivity activity = controller.get();

    /** Touches vehicle n's title and returns its section. */
    private View open(int n) {
        // n is 1-based. For example, open(2) touches vehicle2_title and returns
        // vehicle_data_section_2. Any n outside 1 to 3 throws ArrayIndexOutOfBoundsException.
        int[] titles = {R.id.vehicle1_title, R.id.vehicle2_title, R.id.vehicle3_title};
        activity.findViewById(titles[n - 1]).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return activity.findViewById(new int[]{R.id.vehicle_data_section_1, R.id.vehicle_data_section_2, R.id.vehicle_data_section_3}[n - 1]);
    }

    private static EditText city(View section) {
        return (EditText) section.findViewById(R.id.vehicle_city_in_sect);
    }

    private List<VehicleData> stored() {
        return new EntityHelper<>((ApplicationContext) activity.getApplication(), VehicleData.class).listAll();
    }

    private boolean changedFlag() {
        // The default of false means a missing key reads the same as a flag that was never set.
        return activity.getSharedPreferences("PNWPNPrefsFile", Context.MODE_PRIVATE).getBoolean("isVehiclesDataChanged", false);
    }

    @Test
    public void vehicleIsKeptWhenAnotherSectionOpensAndAfterPause() {
        View first = open(1);
        city(first).setText("B");
        ((EditText) first.findViewById(R.id.vehicle_model_in_sect)).setText("VW Golf");
        View second = open(2);
        // Opening the second section hides the first and shows the second with empty fields. A new
        // section does not inherit the values typed above.
        assertEquals(View.GONE, first.getVisibility());
        assertEquals("", city(second).getText().toString());
        controller.pause().stop().destroy();

        // The values come from storage after destroy, so the pause in the lifecycle must have
        // written vehicle 1.
        assertEquals("VW Golf", stored().get(0).vehicleModel);
        assertTrue(changedFlag());
        VehiclesDataActivity again = Robolectric.setupActivity(VehiclesDataActivity.class);
        again.findViewById(R.id.vehicle1_title).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("B", city(again.findViewById(R.id.vehicle_data_section_1)).getText().toString());
    }

    @Test
    public void deletingThroughPickerEmptiesOnlyThatVehicle() {
        city(open(1)).setText("B");
        city(open(2)).setText("M");
        activity.findViewById(R.id.vehicle_data_delete_btn).performClick();
        // Item 0 of the delete picker is vehicle 1. Only that vehicle's city may be emptied, while
        // vehicle 2 keeps "M".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Pausing writes the sections, so the stored list reflects the delete.
        controller.pause();

        assertEquals("", stored().get(0).vehicleCity);
        assertEquals("M", stored().get(1).vehicleCity);
    }

    @Test
    public void reopeningAnUnchangedVehicleLeavesFlagUnset() {
        city(open(1)).setText("B");
        controller.pause().stop().destroy();
        // Clearing the preferences removes the flag raised by the first run. The check below
        // therefore sees only what the reopened, unchanged vehicle does.
        activity.getSharedPreferences("PNWPNPrefsFile", Context.MODE_PRIVATE).edit().clear().commit();

        ActivityController<VehiclesDataActivity> again = Robolectric.buildActivity(VehiclesDataActivity.class).setup();
        again.get().findViewById(R.id.vehicle1_title).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Opening vehicle 1 without editing and then pausing must leave the flag unset.
        again.pause();
        assertFalse(changedFlag());
    }
}
