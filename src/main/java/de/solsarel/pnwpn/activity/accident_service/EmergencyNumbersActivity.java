/*
 * Shows two emergency buttons, fire and police, each bound through addNewButton to a phone-call
 * dialog built from its own alert text and number string; besides that the screen only sets its
 * title.
 */
package de.solsarel.pnwpn.activity.accident_service;

import android.os.Bundle;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.ActivityWithButtons;
import de.solsarel.pnwpn.context.AlertDialogFactory;

/**
 * Top-level activity for the Accident Emergency-Numbers section of the user interface.
 */
public class EmergencyNumbersActivity extends ActivityWithButtons {

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergency_numbers_page);

        // Both dialogs are created in onCreate, before any click, and the layout must already be
        // set so the button ids resolve.
        addNewButton(R.id.emergency_numbers_btn_1,
                     AlertDialogFactory.createPhoneCallDialog(this, getString(R.string.emergency_numbers_fire_alert_text),
                                                              getString(R.string.emergency_numbers_emergency_number)));

        addNewButton(R.id.emergency_numbers_btn_2,
                     AlertDialogFactory.createPhoneCallDialog(this, getString(R.string.emergency_numbers_police_alert_text),
                                                              getString(R.string.emergency_numbers_police_number)));
    }

    @Override
    public String getCustomTitleBarText() {
        return getString(R.string.emergency_numbers_titlebar_text);
    }

}
