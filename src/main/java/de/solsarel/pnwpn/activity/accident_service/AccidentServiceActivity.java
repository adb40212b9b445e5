/*
 * Builds the accident-service menu: four buttons each open a fixed screen through addNewButton,
 * and a fifth opens the map location screen only when the GPS provider is on.
 */
package de.solsarel.pnwpn.activity.accident_service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.ActivityWithButtons;
import de.solsarel.pnwpn.activity.accident_service.conduct_tipps.ConductTipsActivity;
import de.solsarel.pnwpn.context.AlertDialogFactory;
import de.solsarel.pnwpn.context.GPSProviderResolver;

/**
 * Top-level activity for the Accident Service section of the user interface.
 */
public class AccidentServiceActivity extends ActivityWithButtons {

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accident_service_page);

        // Each pair ties a layout button id to the activity class it opens; the ids resolve only
        // because setContentView has already set the layout.
        addNewButton(R.id.accident_service_btn_1, EmergencyNumbersActivity.class);
        addNewButton(R.id.accident_service_btn_2, DamageReportActivity.class);
        addNewButton(R.id.accident_service_btn_3, ConductTipsActivity.class);
        addNewButton(R.id.accident_service_btn_4, NotesActivity.class);

        Button myPositionButton = (Button) findViewById(R.id.accident_service_btn_5);
        myPositionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The GPS check runs on every click, not once in onCreate, so after GPS is
                // switched on the next click goes through; while GPS is off, only an alert with
                // the gps_not_available text is shown.
                if (!GPSProviderResolver.isGPSProviderEnabled(AccidentServiceActivity.this)){
                    AlertDialogFactory.createAlert(AccidentServiceActivity.this,
                                                   getString(R.string.gps_not_available)).show();
                } else {
                    startActivity(new Intent(AccidentServiceActivity.this, MyLocationActivity.class));
                }
            }
        });
    }

    @Override
    public String getCustomTitleBarText() {
        return getString(R.string.accident_service_titlebar_text);
    }

}
