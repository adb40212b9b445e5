/*
 * Shows the disclaimer layout under a title that the base activity takes from
 * getCustomTitleBarText.
 */
package de.solsarel.pnwpn.activity.my_insurance;

import android.os.Bundle;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.BaseActivity;

public class DisclaimerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer_page);
	}

	@Override
	public String getCustomTitleBarText() {
		// Resolved from resources on each call, so the title follows the current locale.
		return getString(R.string.disclaimer_titlebar_text);
	}

}
