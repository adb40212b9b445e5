/*
 * Screen that shows the penalty for a chosen road type and speed range. The radio buttons set the
 * road type (0 in town, 1 out of town) and the spinner sets the speed-range index. Each change
 * calls setPenalties, which asks PenaltyCalculator and writes money, points and months into three
 * text views. Views are looked up in onCreate, while the adapter and listeners are attached in
 * onStart and the adapter reference is dropped in onStop. Until a range is chosen, the fields show
 * "?".
 */
package de.solsarel.pnwpn.activity.penalty;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.BaseActivity;

/**
 * Implementierung der Strafenberechnung. Durch Angabe von Strecken- (in bzw. außerhalb der Stadt) und 
 * Geschwindigkeits- daten berechnet die app die dafür veranschlagten Strafen. 
 */
public class PenaltyCalculatorActivity extends BaseActivity {

	/**
	 * Recreated on every onStart and set to null in onStop.
	 */
	protected ArrayAdapter<CharSequence> speedSpinnerAdapter;
	
	protected RadioButton rb1, rb2;
	protected Spinner speedRangeSpinner;
	/**
	 * Defaults to in town, so picking a speed range alone shows the in-town penalties.
	 */
	private int roadTypeSelected = 0;
	/**
	 * -1 means no range has been chosen yet; every lookup is guarded against it.
	 */
	private int speedRangeSelected = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.penalty_calculator_page);
		
		//set default text before any data is set
		((TextView)findViewById(R.id.penalty_amouth_textview)).setText("? " + getString(R.string.penalty_amouth_text) );
		((TextView)findViewById(R.id.penalty_points_text)).setText( "? " + getString(R.string.penalty_points_text) );
		((TextView)findViewById(R.id.penalty_months_text)).setText( "? " + getString(R.string.penalty_months_text) );
		
		// rb1 maps to road type 0 and rb2 to road type 1 in ButtonClickListener.
		rb1 = (RadioButton) findViewById(R.id.road_type_option1);
		rb2 = (RadioButton) findViewById(R.id.road_type_option2);
		speedRangeSpinner = (Spinner) findViewById(R.id.spinner_speed_range);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//populate spinner with array data
		speedSpinnerAdapter = ArrayAdapter.createFromResource(this, R.array.speed_ranges, R.layout.spinner_list_item);
		// An Android spinner normally reports its first selection once set up, so the first
		// range's penalties can appear without user input.
		speedRangeSpinner.setAdapter(speedSpinnerAdapter);
		SpeedRangeItemSelectedListener speedRangeItemListener = new SpeedRangeItemSelectedListener();
		speedRangeSpinner.setOnItemSelectedListener(speedRangeItemListener);
		
		ButtonClickListener onClickListener = new ButtonClickListener();
		
		rb1.setOnClickListener(onClickListener);
		rb2.setOnClickListener(onClickListener);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		speedSpinnerAdapter = null;
	}
	
	/**
	 * Hilfsfunktion zum Anzeigen von Strafen
	 * @param roadTypeId Straßentyp (0 = innerorts, 1 = außerorts)
	 * @param speedRageId Index des Geschwindigkeitsbereichs
	 */
	void setPenalties(int roadTypeId, int speedRageId) {
		
		//road in city and speed range selected
		if (roadTypeId == 0 && speedRageId > -1) {
			// For example, road type 0 and range 4 reads the fifth in-town array; any road type
			// other than 0 or 1 leaves the view unchanged.
			Penalty vergehen = PenaltyCalculator.getInCityPenalties(this, speedRageId);
			fillPenaltiesDataInView(vergehen);
		}
		
		//road out of city and speed range selected
		if (roadTypeId == 1 && speedRageId > -1) {
			Penalty vergehen = PenaltyCalculator.getOutCityPenalties(this, speedRageId);
			fillPenaltiesDataInView(vergehen);
		}
	}
	
	/**
	 * Befüllt die Strafen tabelle mit Daten
	 * @param vergehen Strafen
	 */
	public void fillPenaltiesDataInView(Penalty vergehen) {
		// Boxed so toString can build the text; money 80 shows as "80 " followed by the label.
		Integer penaltyAmouth = vergehen.getMoney();
		((TextView)findViewById(R.id.penalty_amouth_textview)).setText( penaltyAmouth.toString() + " " + getString(R.string.penalty_amouth_text) );
		Integer penaltyPoints = vergehen.getPoints();
		((TextView)findViewById(R.id.penalty_points_text)).setText( penaltyPoints.toString() + " " +getString(R.string.penalty_points_text) );
		Integer penaltyMonths = vergehen.getMonths();
		((TextView)findViewById(R.id.penalty_months_text)).setText( penaltyMonths.toString() + " " + getString(R.string.penalty_months_text) );
	}
	
	class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The road type is stored even when nothing is shown yet, so a later spinner choice
			// uses it.
			switch(v.getId()) {
				case R.id.road_type_option1: 
					roadTypeSelected = 0;
					// Before any range is picked, switching road type keeps the "?" text.
					if (speedRangeSelected > -1) {
						setPenalties(roadTypeSelected, speedRangeSelected);
					}
					break;
				case R.id.road_type_option2:
					roadTypeSelected = 1;
					if (speedRangeSelected > -1) {
						setPenalties(roadTypeSelected, speedRangeSelected);
					}
					break;
			}
		}
	}
	
	class SpeedRangeItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// pos is used directly as the calculator index, so the order of speed_ranges must
			// match the ten cases in PenaltyCalculator.
			speedRangeSelected = pos;
			if (speedRangeSelected > -1) {
				setPenalties(roadTypeSelected, speedRangeSelected);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}

	@Override
	public String getCustomTitleBarText() {
		// Supplies the title bar text that BaseActivity asks for.
		return getString(R.string.penalty_calculator_title);
	}
	
}
