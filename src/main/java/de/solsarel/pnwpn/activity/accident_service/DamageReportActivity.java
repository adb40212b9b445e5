/*
 * Shows the damage-report menu: one button brings up a phone-call dialog for the damage-report
 * number, the other opens the claim form screen, and the title comes from
 * damage_report_titlebar_text.
 */
package de.solsarel.pnwpn.activity.accident_service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.ActivityWithButtons;
import de.solsarel.pnwpn.activity.claimform.ClaimFormActivity;
import de.solsarel.pnwpn.context.AlertDialogFactory;

/**
 * Top-level activity for the Accident Damage-Report section of the user interface.
 */
public class DamageReportActivity extends ActivityWithButtons {

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.damage_report_page);
        // The dialog is built once here in onCreate, from the alert text and the number string,
        // and handed to addNewButton rather than created per click.
        addNewButton(R.id.damage_report_btn_1,
                     AlertDialogFactory.createPhoneCallDialog(this, getString(R.string.damage_report_alert_text),
                             getString(R.string.damage_report_report_damage_number)));

        Button applicationForm = (Button) findViewById(R.id.damage_report_btn_2);
        // The claim form opens through a plain explicit intent with no extras.
        applicationForm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DamageReportActivity.this, ClaimFormActivity.class));
            }
        });
    }

    @Override
    public String getCustomTitleBarText() {
        return getString(R.string.damage_report_titlebar_text);
    }

}
