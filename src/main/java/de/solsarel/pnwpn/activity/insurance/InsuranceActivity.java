/*
 * Shows a fixed insurance page: it inflates the insurance_page layout when created and supplies
 * the insurance title string for the custom title bar.
 */
package de.solsarel.pnwpn.activity.insurance;

import android.os.Bundle;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.BaseActivity;

public class InsuranceActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_page);
    }

    @Override
    public String getCustomTitleBarText() 
    {
	return getString(R.string.insurance_titlebar_text);
    }
}
