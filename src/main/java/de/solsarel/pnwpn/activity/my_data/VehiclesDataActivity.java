/*
 * Edits up to five stored vehicle records, each shown in an expandable section under its own
 * title. A list of five VehicleData objects mirrors the stored rows. onResume fills it from
 * listAll, or saves five empty records when none exist, and remembers each vehicleCity. The public
 * input fields, selectedItemIndex, setInputFields, fillDataForVehicle and gatherDataForVehicle let
 * the inputs of the current section be swapped in and out, and the selected index names the list
 * slot they belong to. On pause or delete, the open section is gathered, all records are saved,
 * and a preference flag is set once a city differs from the loaded one.
 */
package de.solsarel.pnwpn.activity.my_data;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.BaseActivity;
import de.solsarel.pnwpn.context.ApplicationContext;
import de.solsarel.pnwpn.persistence.entity.VehicleData;
import de.solsarel.pnwpn.ui.handlers.ExpandableVehicleListTitleTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rs.codecentric.android.persistence.EntityHelper;

public class VehiclesDataActivity extends BaseActivity 
{
	private TextView title1, title2, title3, title4, title5;

	public EditText vehicleTypeIn;
	public EditText vehicleCityIn;
	public EditText vehicleModelIn;
	public EditText vehicleNumberIn;
	/**
	 * Slot in vehiclesData whose section inputs are live; -1 means none, and then nothing is
	 * gathered.
	 */
	public int selectedItemIndex = -1;
	/**
	 * Once true it stays true for the life of the activity; it only decides whether the preference
	 * flag gets written.
	 */
	private boolean isVehicleDataChanged = false;

	private Button deleteBtn;

	private EntityHelper<VehicleData> vehiclesDataHelper;
	private List<VehicleData> vehiclesData;
	private HashMap<Integer,View> viewSections;

	/**
	 * vehicleCity of each slot as loaded in onResume, used as the baseline for change detection;
	 * empty strings until loaded.
	 */
	private String[] vehiclesLicenseNumbers = new String[]{"","","","",""};

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.vehicles_data_page);
		
    	setHasTopImage(false);
    	
		viewSections = new HashMap<Integer,View>(5);
		vehiclesData = new ArrayList<VehicleData>();

		// Five placeholder records fix the list size, so set and get with indexes 0 to 4 never
		// fail.
		for(int i = 0; i < 5; i++)
			vehiclesData.add(new VehicleData());

		vehiclesDataHelper = new EntityHelper<VehicleData>((ApplicationContext)this.getApplication(), VehicleData.class);

		title1 = (TextView) findViewById(R.id.vehicle1_title);
		title2 = (TextView) findViewById(R.id.vehicle2_title);
		title3 = (TextView) findViewById(R.id.vehicle3_title);
		title4 = (TextView) findViewById(R.id.vehicle4_title);
		title5 = (TextView) findViewById(R.id.vehicle5_title);

		vehicleTypeIn = (EditText) findViewById(R.id.vehicle_type_in_sect);
		vehicleCityIn = (EditText) findViewById(R.id.vehicle_city_in_sect);
		vehicleModelIn = (EditText) findViewById(R.id.vehicle_model_in_sect);
		vehicleNumberIn = (EditText) findViewById(R.id.vehicle_number_in_sect);

		deleteBtn = (Button) findViewById(R.id.vehicle_data_delete_btn);
	}

	@Override
	protected void onStart() 
	{
		super.onStart();

		viewSections.put(R.id.vehicle1_title, findViewById(R.id.vehicle_data_section_1));
		viewSections.put(R.id.vehicle2_title, findViewById(R.id.vehicle_data_section_2));
		viewSections.put(R.id.vehicle3_title, findViewById(R.id.vehicle_data_section_3));
		viewSections.put(R.id.vehicle4_title, findViewById(R.id.vehicle_data_section_4));
		viewSections.put(R.id.vehicle5_title, findViewById(R.id.vehicle_data_section_5));

		ExpandableVehicleListTitleTouchListener vehicleTitleTouchListner = new ExpandableVehicleListTitleTouchListener(viewSections, this);
		title1.setOnTouchListener(vehicleTitleTouchListner);
		title2.setOnTouchListener(vehicleTitleTouchListner);
		title3.setOnTouchListener(vehicleTitleTouchListner);
		title4.setOnTouchListener(vehicleTitleTouchListner);
		title5.setOnTouchListener(vehicleTitleTouchListner);

		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{				
				gatherAndSaveVehiclesData();
				
				// only offer the picker if at least one vehicle has data
				for(VehicleData v1 : vehiclesData)
				{
					// One non-empty city is enough; break stops the dialog from being opened more
					// than once.
					if(!v1.vehicleCity.equalsIgnoreCase(""))
					{
						Dialog vehiclePickerdialog = VehiclesDataActivity.this.createCarPickerDialog(vehiclesData);
						vehiclePickerdialog.show();
						break;
					}
				}
			}
		});
	}

	@Override
	protected void onResume() 
	{
		super.onResume();

		List<VehicleData> vehicleDataList = vehiclesDataHelper.listAll();

		if (vehicleDataList != null && vehicleDataList.size() > 0) 
		{
			for (int i = 0; i < vehicleDataList.size(); i++)
			{
				// Slot i takes the i-th stored row, and its city becomes the change baseline.
				vehiclesData.set(i, vehicleDataList.get(i));
				vehiclesLicenseNumbers[i] = vehicleDataList.get(i).vehicleCity;
			}
		}

		else
		{
			for (int i = 0; i < 5; i++)
				vehiclesDataHelper.saveOrUpdate(vehiclesData.get(i));
		}
	}

	@Override
	protected void onPause() 
	{
		super.onPause();

		gatherAndSaveVehiclesData();
	}

	private void gatherAndSaveVehiclesData() 
	{
		if (selectedItemIndex >= 0)
		{
			// The open section's edits go into its slot first; otherwise the loop below would save
			// the earlier values.
			gatherDataForVehicle(selectedItemIndex);
		}

		for (int i = 0; i < vehiclesData.size(); i++) 
		{
			vehiclesDataHelper.saveOrUpdate(vehiclesData.get(i));

			// Compared with the cities loaded in onResume while ignoring case, so a baseline of
			// "B" and a current "b" count as unchanged.
			if(!vehiclesLicenseNumbers[i].equalsIgnoreCase(vehiclesData.get(i).vehicleCity))
			{
				isVehicleDataChanged = true;
			}
		}
		
		// remember in the preferences that the vehicle data has changed
		if(isVehicleDataChanged)
		{	
			// The preference is written only if it is not already true, so repeat saves skip the
			// commit; nothing here sets it back to false.
			if(!getSharedPreferences("PNWPNPrefsFile", MODE_PRIVATE).getBoolean("isVehiclesDataChanged", false))
			{
				SharedPreferences settings = getSharedPreferences("PNWPNPrefsFile", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
	
				editor.putBoolean("isVehiclesDataChanged", true);
				
				editor.commit();
			}
		}
	}

	public void fillDataForVehicle(int index) 
	{
		// -1 is the no-selection value; out-of-range indexes leave the inputs untouched.
		if(index == -1 || index >= vehiclesData.size())
			return;
		
		VehicleData vd = vehiclesData.get(index);

		vehicleTypeIn.setText(vd.vehicleType);
		vehicleCityIn.setText(vd.vehicleCity);
		vehicleModelIn.setText(vd.vehicleModel);
		vehicleNumberIn.setText(vd.vehicleNumber);
	}


	public void gatherDataForVehicle(int index) 
	{
		if(index >= 0)
		{
			// A fresh object replaces the slot and carries over only the id, which keeps it tied
			// to the stored row.
			VehicleData vd = new VehicleData();

			vd.id =  vehiclesData.get(index).id;
			vd.vehicleType = vehicleTypeIn.getText().toString();
			
			// Checked against the slot's previous city before that value is overwritten.
			if(!vehiclesData.get(index).vehicleCity.equalsIgnoreCase(vehicleCityIn.getText().toString()))
				isVehicleDataChanged = true;
			
			vd.vehicleCity = vehicleCityIn.getText().toString();
			vd.vehicleModel = vehicleModelIn.getText().toString();
			vd.vehicleNumber = vehicleNumberIn.getText().toString();

			vehiclesData.set(index, vd);
		}
	}

	public void setInputFields(View section) 
	{
		// Lookups are scoped to the given section, so the same input ids resolve to that section's
		// own fields.
		vehicleTypeIn = (EditText)section.findViewById(R.id.vehicle_type_in_sect);
		vehicleCityIn = (EditText)section.findViewById(R.id.vehicle_city_in_sect);
		vehicleModelIn = (EditText)section.findViewById(R.id.vehicle_model_in_sect);
		vehicleNumberIn = (EditText)section.findViewById(R.id.vehicle_number_in_sect);
	}

	private Dialog createCarPickerDialog(final List<VehicleData> vehicles) 
	{
		// Only non-empty cities become choices, so a dialog item index need not equal a list
		// index; the click handler maps back by city.
		final List<CharSequence>  itemsList = new ArrayList<CharSequence>();

		for(int i = 0; i < vehicles.size(); i++)
		{
			if(!vehicles.get(i).vehicleCity.equalsIgnoreCase(""))
				itemsList.add(vehicles.get(i).vehicleCity);
		}

		final CharSequence[] items = itemsList.toArray(new CharSequence[itemsList.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.choose_car_dialog_title));

		// clears the picked vehicle's data, keeping only its id
		builder.setItems(items, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int item) 
			{
				for(int i = 0; i < vehicles.size(); i++)
				{
					// Matching is by city name, ignoring case, so every vehicle with the picked
					// city is reset.
					if(vehicles.get(i).vehicleCity.equalsIgnoreCase(itemsList.get(item).toString()))
					{
						VehicleData vd = new VehicleData();
						vd.id = vehicles.get(i).id;
						vehicles.set(i, vd);

						// If a reset vehicle is the open one, its inputs are refilled with the
						// now-empty values; the reset records are stored at the next save.
						if (i == selectedItemIndex) fillDataForVehicle(i);
					}
				}
			}
		});

		return builder.create();
	}

	@Override
	public String getCustomTitleBarText() 
	{
		return getString(R.string.vehicle_data_title);
	}
}
