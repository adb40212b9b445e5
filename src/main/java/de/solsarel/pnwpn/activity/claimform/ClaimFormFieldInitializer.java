/*
 * Looks up the claim form's widgets by resource id and stores them in the activity's fields, where
 * the dialog factory, the listener wiring and the UI handlers later read them. It has to run after
 * the activity's content view is set, since findViewById searches that layout. It must also run
 * before ClaimFormActivityListenerHandler.attachListeners. Each cast must match the widget type
 * declared in the layout, or a ClassCastException is thrown when this runs.
 */
package de.solsarel.pnwpn.activity.claimform;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import de.solsarel.pnwpn.R;

class ClaimFormFieldInitializer {

    static void initializeFromView(final ClaimFormActivity activity) {

        // An id absent from the layout leaves its field null, which only fails later, when a
        // listener is attached or the field is read.
        activity.readNoteBtn = (Button) activity.findViewById(R.id.cf_read_note_btn);
        activity.deleteDataBtn = (Button) activity.findViewById(R.id.cf_delete_data_btn);
        activity.driverTypeTxt = (EditText) activity.findViewById(R.id.cf_driver_type_txt);
        activity.damageTypeText = (EditText) activity.findViewById(R.id.cf_damage_type_txt);
        activity.vehicleCity = (EditText) activity.findViewById(R.id.cf_license_num_txt);
        activity.vehicleModel = (EditText) activity.findViewById(R.id.cf_vehicle_model_txt);
        activity.vehicleNumber = (EditText) activity.findViewById(R.id.cf_vehicle_number_txt);
        activity.dateText = (EditText) activity.findViewById(R.id.cf_date_txt);
        activity.accidentLocationTxt = (EditText) activity.findViewById(R.id.cf_location_txt);
        activity.accidentDescTxt = (EditText) activity.findViewById(R.id.cf_happening_txt);

        // Insurance holder fields; the birth date field is filled by DateChangeListener when the
        // birth date picker is set.
        activity.insuranceHolderNameTxt = (EditText) activity.findViewById(R.id.cf_name_txt);
        activity.insuranceHolderLastNameTxt = (EditText) activity.findViewById(R.id.cf_lastname_txt);
        activity.insuranceHolderStreetTxt = (EditText) activity.findViewById(R.id.cf_street_txt);
        activity.insuranceHolderCityTxt = (EditText) activity.findViewById(R.id.cf_city_txt);
        activity.insuranceHolderPhoneTxt = (EditText) activity.findViewById(R.id.cf_phone_txt);
        activity.insuranceHolderBirthdate = (EditText) activity.findViewById(R.id.cf_birthdate_txt);
        activity.insuranceHolderConsultant = (EditText) activity.findViewById(R.id.cf_consultant_txt);
        activity.currentLocationTxt = (EditText) activity.findViewById(R.id.cf_location_txt);
        activity.refreshLocBtn = (ImageButton) activity.findViewById(R.id.cf_refresh_loc_btn);

        // Fields for the other party in the claim, read from the opponent ids in the layout.
        activity.claimantNameTxt = (EditText) activity.findViewById(R.id.cf_opponent_name_txt);
        activity.claimantLastNameTxt = (EditText) activity.findViewById(R.id.cf_opponent_lastname_txt);
        activity.claimantPhoneTxt = (EditText) activity.findViewById(R.id.cf_opponent_phone_txt);
        activity.claimantLicenseTxt = (EditText) activity.findViewById(R.id.cf_opponent_city_txt);
        activity.claimantInsuranceTxt = (EditText) activity.findViewById(R.id.cf_opponent_insurance_txt);
        activity.claimantInsuranceNumTxt = (EditText) activity.findViewById(R.id.cf_opponent_insurance_number_txt);

        // All four photo buttons get the same PhotoButtonClickListener, which stores the pressed
        // one's id on the activity.
        activity.photoBtn1 = (ImageButton) activity.findViewById(R.id.photo_btn1);
        activity.photoBtn2 = (ImageButton) activity.findViewById(R.id.photo_btn2);
        activity.photoBtn3 = (ImageButton) activity.findViewById(R.id.photo_btn3);
        activity.photoBtn4 = (ImageButton) activity.findViewById(R.id.photo_btn4);
        activity.sendClaimFormBtn = (Button) activity.findViewById(R.id.cf_send_claim_form_data_btn);
    }
}
