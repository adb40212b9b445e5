/*
 * Shows the privacy and information page, with its title bar text read from a string resource.
 */
package de.solsarel.pnwpn.activity.my_insurance;

import android.os.Bundle;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.BaseActivity;

public class PrivacyAndInformationsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_and_information_page);
		
	}

	@Override
	public String getCustomTitleBarText() {
		// Resolved from resources on each call, so the title follows the current locale.
		return getString(R.string.p_and_i_titlebar_text);
	}

}
