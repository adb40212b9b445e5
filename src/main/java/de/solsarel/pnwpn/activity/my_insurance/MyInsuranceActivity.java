/*
 * Shows the insurance menu page and wires three of its buttons to the app info, privacy and
 * disclaimer screens through the ActivityWithButtons helper.
 */
package de.solsarel.pnwpn.activity.my_insurance;

import android.os.Bundle;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.ActivityWithButtons;
import de.solsarel.pnwpn.activity.AppInfoActivity;

public class MyInsuranceActivity extends ActivityWithButtons {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_insurance_page);

		// add button behaviours
		addNewButton(R.id.my_insurance_btn_1, AppInfoActivity.class);
		// Each call pairs a button id from this layout with the activity class it is meant to
		// open.
		addNewButton(R.id.my_insurance_btn_2, PrivacyAndInformationsActivity.class);
		addNewButton(R.id.my_insurance_btn_3, DisclaimerActivity.class);
	}

	@Override
	public String getCustomTitleBarText() {
		return getString(R.string.my_insurance_title);
	}

}
