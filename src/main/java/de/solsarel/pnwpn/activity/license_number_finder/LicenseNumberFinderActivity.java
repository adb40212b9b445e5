/*
 * Lets the user pick licence-plate letters from a spinner and shows the city stored for them.
 * onStart reads every LicenseCityLetters row, turns them into a list of letter strings, backs the
 * spinner with that list and attaches the selection listener. Each selection stores the chosen
 * letters in a field, then runs a query for rows whose letters column equals them and writes the
 * first match's city into the result text. The spinner list and the letters field are shared by
 * the listener and the query, so the listener only works once onStart has built the list.
 */
package de.solsarel.pnwpn.activity.license_number_finder;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.BaseActivity;
import de.solsarel.pnwpn.context.ApplicationContext;
import de.solsarel.pnwpn.persistence.entity.LicenseCityLetters;

import java.util.ArrayList;
import java.util.List;

import rs.codecentric.android.persistence.ConditionBuilder;
import rs.codecentric.android.persistence.EntityHelper;
import rs.codecentric.android.persistence.EntityMetaData;
import rs.codecentric.android.persistence.EntityMetaDataProvider;

public class LicenseNumberFinderActivity extends BaseActivity 
{
	protected TextView cityText;
	private EntityHelper<LicenseCityLetters> cityLettersHelper;

	protected List<String> licenceLetters;
	protected Spinner cityLettersSpinner;

	protected ArrayAdapter<String> licenseLettersAdapter;
	
	/**
	 * Letters of the current spinner selection; the listener writes it just before
	 * getCityForLetters reads it into the query.
	 */
	private String letters = "";

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.license_number_finder_page);
		
    	setCustomTitleBar();
		
		cityText = (TextView) findViewById(R.id.result_city_text);

		cityLettersSpinner = (Spinner) findViewById(R.id.cityLettersSpinner);

		licenceLetters = null;
		
		cityLettersHelper = new EntityHelper<LicenseCityLetters>((ApplicationContext)getApplication(), LicenseCityLetters.class);

	}

	@Override
	protected void onStart() 
	{
		super.onStart();

		// Reloaded from the database on every start; position i in this list is the letters string
		// for spinner position i.
		licenceLetters = createSpinnerOptionsFromDb();
		
		licenseLettersAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_list_item, licenceLetters);

		cityLettersSpinner.setAdapter(licenseLettersAdapter);
		
		CityLettersItemSelectedListener cityLetterslistener = new CityLettersItemSelectedListener();
		cityLettersSpinner.setOnItemSelectedListener(cityLetterslistener);
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();

		licenseLettersAdapter = null;
	}
	
	@Override
	public String getCustomTitleBarText() 
	{
		return getString(R.string.license_finder_title);
	}
	
	private void getCityForLetters()
	{		
		try
		{
			EntityMetaData metaData = EntityMetaDataProvider.getInstance().getMetaData(LicenseCityLetters.class);
			
			String condition ="";
			condition += new ConditionBuilder(metaData).build();
			// The condition is the ConditionBuilder output followed by column='letters'; for
			// example, choosing "B" appends the letters column name plus ='B'.
			condition += metaData.getPersistentField("licenseLetters").getColumnName() + "='" + letters + "'";

			List<LicenseCityLetters> cityLetters = cityLettersHelper.findBy(condition);
			
			// With no matching row the city text keeps whatever it showed before.
			if(cityLetters.size() > 0)
			{
				LicenseCityLetters letter = cityLetters.get(0);
				
				cityText.setText(letter.licenseCity);
			}		
		}
		catch (RuntimeException e) 
		{
			// A failed lookup is only logged, and the city text is left unchanged.
			e.printStackTrace();
		}
	}

	private List<String> createSpinnerOptionsFromDb()
	{
		List<LicenseCityLetters> cityLetters = cityLettersHelper.listAll();
		
		List<String> options = new ArrayList<String>();
		
		for(LicenseCityLetters c: cityLetters)
			options.add(c.licenseLetters);
		
		return options;
	}

	class CityLettersItemSelectedListener implements AdapterView.OnItemSelectedListener 
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) 
		{
			// Only non-negative positions are used, because licenceLetters.get needs an index from
			// zero up.
			if (position > -1) 
			{
				LicenseNumberFinderActivity.this.letters = licenceLetters.get(position);

				getCityForLetters();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) 
		{
		}
	}
}
