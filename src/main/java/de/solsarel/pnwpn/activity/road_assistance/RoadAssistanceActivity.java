/*
 * Builds the road-assistance page: onCreate loads its layout and wires its one button to a yes/no
 * dialog, and the title bar text comes from a string resource.
 */
package de.solsarel.pnwpn.activity.road_assistance;

import android.os.Bundle;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.ActivityWithButtons;
import de.solsarel.pnwpn.context.AlertDialogFactory;

/**
 * Road assistance page: its one button asks, then dials the road-assistance number.
 */
public class RoadAssistanceActivity extends ActivityWithButtons {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.road_assistance_page);

        // The dialog is made once here and reused on every tap; its "yes" only opens the dialer
        // with the number filled in (ACTION_DIAL), and the user still places the call there.
        addNewButton(R.id.road_assistance_btn_1,
                     AlertDialogFactory.createPhoneCallDialog(this, getString(R.string.road_assistance_alert_text),
                                                              getString(R.string.road_assistance_number)));
    }

    @Override
    public String getCustomTitleBarText() {
        return getString(R.string.road_assistance_titlebar_text);
    }

}
