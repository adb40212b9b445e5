/*
 * Edits a single stored PersonalData record through six text fields. onResume loads the first row
 * returned by listAll into the fields, or starts a new record when none exists. onPause copies
 * every field back and saves it with saveOrUpdate, so edits persist whenever the screen leaves the
 * foreground. Touching the birthday field opens a date picker whose result is formatted as
 * dd.MM.yyyy into the field and the record. The delete button opens a yes/no dialog that deletes
 * all rows of both helpers and empties the fields.
 */
package de.solsarel.pnwpn.activity.my_data;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.BaseActivity;
import de.solsarel.pnwpn.context.ApplicationContext;
import de.solsarel.pnwpn.persistence.entity.PersonalData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import rs.codecentric.android.persistence.EntityHelper;

public class PersonalDataActivity extends BaseActivity
{
	/**
	 * Record being edited; it is set in onResume and filled and saved in onPause.
	 */
	private PersonalData personalData;

	private EditText familyInput;
	private EditText nameInput;
	private EditText addressInput;
	private EditText phoneInput;
	private EditText cityInput;
	private EditText birthdayInput;
	private Button deleteBtn;

	private EntityHelper<PersonalData> personalDataHelper;

	/**
	 * Date the picker starts at; TouchListener sets these to today just before showDialog.
	 */
	private int day;
	private int month;
	private int year;
	private static final int DATE_DIALOG_ID = 1;
	private static final int DELETE_DIALOG_ID = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_data_page);

		personalDataHelper = new EntityHelper<PersonalData>((ApplicationContext)this.getApplication(), PersonalData.class);

		nameInput = (EditText) this.findViewById(R.id.pDataFirstNameTxt);
		familyInput = (EditText) this.findViewById(R.id.pDataLastNameTxt);
		addressInput = (EditText) this.findViewById(R.id.pDataStreetTxt);
		cityInput = (EditText) this.findViewById(R.id.pDataCityTxt);
		phoneInput = (EditText) this.findViewById(R.id.pDataTelephoneTxt);
		birthdayInput = (EditText) this.findViewById(R.id.pDataBirthdayTxt);

		deleteBtn = (Button) this.findViewById(R.id.pdata_delete_data_btn);
	}

	@Override
	protected void onStart() 
	{
		super.onStart();

		TouchListener birthdayTouchListener = new TouchListener();
		birthdayInput.setOnTouchListener(birthdayTouchListener);

		deleteBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				showDialog(DELETE_DIALOG_ID);
			}
		});
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();

		List<PersonalData> pdList = personalDataHelper.listAll();

		if (pdList != null && pdList.size() > 0)
		{
			personalData = pdList.get(0);
		}

		// When no row exists and no earlier record is held, a new record is created so
		// gatherAndSaveData in onPause has an object to fill.
		if (personalData != null) 
		{
			loadAndShowData();
		} 

		else 
			personalData = new PersonalData();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();

		// Saving on every pause keeps the edits however the screen is left; onResume has run
		// before, so personalData is set.
		gatherAndSaveData();
	}

	private void loadAndShowData() 
	{
		if (personalData != null) 
		{
			nameInput.setText(this.personalData.firstName);
			familyInput.setText(this.personalData.lastName);
			addressInput.setText(this.personalData.address);
			cityInput.setText(this.personalData.city);
			phoneInput.setText(this.personalData.phoneNumber);
			birthdayInput.setText(this.personalData.birthDate);
		}
	}

	private void gatherAndSaveData() 
	{
		// Every field is copied, empty ones included, so clearing a field stores an empty string.
		this.personalData.firstName = this.nameInput.getText().toString();
		this.personalData.lastName = this.familyInput.getText().toString();
		this.personalData.address = this.addressInput.getText().toString();
		this.personalData.city = this.cityInput.getText().toString();
		this.personalData.phoneNumber = this.phoneInput.getText().toString();
		this.personalData.birthDate = this.birthdayInput.getText().toString();

		this.personalDataHelper.saveOrUpdate(this.personalData);
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;

		// showDialog calls this only the first time an id is shown and reuses that dialog
		// afterwards, so the picker starts at the year, month and day held at that first call.
		switch (id) 
		{
		case DATE_DIALOG_ID:
			dialog =  new DatePickerDialog(this, new DateChangeListener(), year, month, day);
			break;

		case DELETE_DIALOG_ID:
			dialog =  createDeleteDataDialog();
			break;

		default:
			// Unknown ids produce null.
			break;
		}

		return dialog;
	}

	private Dialog createDeleteDataDialog() 
	{
		AlertDialog.Builder builder;

		builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.delete_personal_data_title));
		builder.setMessage(getString(R.string.alert_delete_personal_data_msg));

		builder.setPositiveButton(getString(R.string.yes),	new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				// Yes wipes the stored rows of both helpers, then blanks the inputs; the in-memory
				// record object is kept.
				personalDataHelper.deleteAll();
				consultantHelper.deleteAll();

				clearInputFields();
				
				dialog.cancel();
			}
		});

		builder.setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});

		return builder.create();
	}

	private void clearInputFields()
	{
		nameInput.setText("");
		familyInput.setText("");
		addressInput.setText("");
		phoneInput.setText("");
		cityInput.setText("");
		birthdayInput.setText("");	
	}

	@Override
	public String getCustomTitleBarText() {
		return getString(R.string.personal_data_title);
	}

	class TouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			// The listener is only meant for the birthday field; any other view gets false, so the
			// touch is not handled here.
			if (v.getId() != R.id.pDataBirthdayTxt)
			{
				return false;
			}

			// open the date picker when the finger is lifted
			if (MotionEvent.ACTION_UP == event.getAction()) 
			{
				final Calendar c = Calendar.getInstance();
				day = c.get(Calendar.DAY_OF_MONTH);
				month = c.get(Calendar.MONTH);
				year = c.get(Calendar.YEAR);

				showDialog(DATE_DIALOG_ID);
			}

			// Returning true consumes every touch on the field, so the EditText's own touch
			// handling, including focus and typing, never runs.
			return true;
		}
	}

	class DateChangeListener implements DatePickerDialog.OnDateSetListener
	{
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int monthOfYear, int dayOfMonth) 
		{
			// Kept in the fields so they hold the last chosen date.
			year = selectedYear;
			month = monthOfYear;
			day = dayOfMonth;


			// Example: 5 March 1990 arrives as month 2, because months are zero-based, and formats
			// as 05.03.1990.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month, day, 0, 0);

			String birthDate = dateFormat.format(calendar.getTime());
			birthdayInput.setText(birthDate);

			// Also set on the record directly; onPause reads the field again and stores the same
			// text.
			personalData.birthDate = birthDate;
		}
	}
}
