/*
 * Menu page for the user's stored data: after inflating my_data_page it wires two buttons through
 * the base class, one opening personal data and one opening vehicle data.
 */
package de.solsarel.pnwpn.activity.my_data;

import android.os.Bundle;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.ActivityWithButtons;

public class MyDataActivity  extends ActivityWithButtons
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_data_page);
		
		addNewButton(R.id.personal_data_btn, PersonalDataActivity.class);
		addNewButton(R.id.car_data_btn, VehiclesDataActivity.class);
	}

	@Override
	public String getCustomTitleBarText() 
	{
		return getString(R.string.my_data_title);
	}
}
