/*
 * Tests the personal data screen. The My Data menu must open it, and typed values must survive
 * destroying and recreating it. The birthday picker must write a German-style date. A confirmed
 * delete must empty the fields, the stored personal data and the stored consultant rows. Fields
 * are reached through the input helper, and the birthday and delete flows end by idling the main
 * looper so dialog callbacks run.
 */
package de.solsarel.pnwpn.activity.my_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.context.ApplicationContext;
import de.solsarel.pnwpn.persistence.entity.ConsultantData;
import de.solsarel.pnwpn.persistence.entity.PersonalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import rs.codecentric.android.persistence.EntityHelper;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

    /**
     * A plain cast. The IDs passed in must belong to EditText views, or a ClassCastException
     * follows.
     */
    private static EditText input(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    @Test
    public void myDataOpensItAndTypedDataIsKeptOnPause() {
        MyDataActivity menu = Robolectric.setupActivity(MyDataActivity.class);
        menu.findViewById(R.id.personal_data_btn).performClick();
        // Only the class name of the recorded intent's component is compared. No extras or flags
        // are checked.
        assertEquals(PersonalDataActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        ActivityController<PersonalDataActivity> first = Robolectric.buildActivity(PersonalDataActivity.class).setup();
        input(first.get(), R.id.pDataFirstNameTxt).setText("Erika");
        input(first.get(), R.id.pDataLastNameTxt).setText("Mustermann");
        input(first.get(), R.id.pDataCityTxt).setText("50667 Köln");
        // The full lifecycle ends the instance, so the values read back by the next instance must
        // come from storage.
        first.pause().stop().destroy();

        PersonalDataActivity again = Robolectric.setupActivity(PersonalDataActivity.class);
        assertEquals("Erika", input(again, R.id.pDataFirstNameTxt).getText().toString());
        assertEquals("Mustermann", input(again, R.id.pDataLastNameTxt).getText().toString());
        assertEquals("50667 Köln", input(again, R.id.pDataCityTxt).getText().toString());
    }

    @Test
    public void birthdayPickerWritesGermanDate() {
        PersonalDataActivity activity = Robolectric.setupActivity(PersonalDataActivity.class);
        // Only an ACTION_UP is sent. The birthday field opens its date picker on touch.
        input(activity, R.id.pDataBirthdayTxt).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 2 means March, and the field must read "05.03.1990".
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("05.03.1990", input(activity, R.id.pDataBirthdayTxt).getText().toString());
    }

    @Test
    public void confirmedDeleteEmptiesFieldsAndStoredDataWithConsultant() {
        ActivityController<PersonalDataActivity> controller = Robolectric.buildActivity(PersonalDataActivity.class).setup();
        PersonalDataActivity activity = controller.get();
        ApplicationContext app = (ApplicationContext) activity.getApplication();
        EntityHelper<ConsultantData> consultants = new EntityHelper<>(app, ConsultantData.class);
        // An empty ConsultantData is saved so the delete has a consultant row to remove. The
        // listAll check at the end then shows the delete reaches consultants too.
        consultants.saveOrUpdate(new ConsultantData());
        input(activity, R.id.pDataFirstNameTxt).setText("Erika");
        // Pausing and resuming stores the typed first name first. The later emptiness of the
        // stored personal data therefore shows the delete removed a saved row.
        controller.pause().resume();

        activity.findViewById(R.id.pdata_delete_data_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's posted work finish before the fields and tables are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", input(activity, R.id.pDataFirstNameTxt).getText().toString());
        assertTrue(new EntityHelper<>(app, PersonalData.class).listAll().isEmpty());
        assertTrue(consultants.listAll().isEmpty());
    }
}
