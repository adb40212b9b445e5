/*
 * Holds the listener classes behind the claim form's controls. Each keeps a reference to the
 * activity and acts by setting its fields, calling its methods or showing dialogs by the ids in
 * ClaimFormActivityDialogFactory. A photo button press checks for a camera, records which button
 * was pressed and opens the pre-camera dialog, whose buttons then start the gallery chooser or the
 * camera for a result. Touch listeners on the type and date fields open picker dialogs in place of
 * typing, and DateChangeListener writes the picked date back as dd.MM.yyyy text.
 */
package de.solsarel.pnwpn.activity.claimform;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.CheckBox;
import android.widget.DatePicker;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.my_insurance.MyInsuranceActivity;
import de.solsarel.pnwpn.context.AlertDialogFactory;
import de.solsarel.pnwpn.context.CameraProviderResolver;
import de.solsarel.pnwpn.context.GPSProviderResolver;
import de.solsarel.pnwpn.ui.image.ImageUtility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ClaimFormActivityUIHandlers {
    /**
     * OnClickListener used on all 4 photo buttons
     */
    static class PhotoButtonClickListener implements OnClickListener {

        private ClaimFormActivity activity;

        PhotoButtonClickListener(final ClaimFormActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View clickedView) {
            if (CameraProviderResolver.isCameraAvailable(activity)) {
                // The pressed photo button's id is stored on the activity before the dialog opens,
                // because later clicks come from the dialog's own buttons and carry their ids
                // instead.
                activity.cameraTrigger = clickedView.getId();
                activity.showDialog(ClaimFormActivityDialogFactory.PRE_CAMERA_DIALOG);
            } else {
                AlertDialogFactory.createAlert(activity, activity.getString(R.string.camera_not_available)).show();
            }
        }

    }

    static class PreCameraDialogButtonClickListener implements OnClickListener {

        private ClaimFormActivity activity;
        private final Dialog dialog;

        PreCameraDialogButtonClickListener(final ClaimFormActivity activity, final Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Dismissed first for every button; the cancel button matches neither branch, so
            // closing is all it does.
            dialog.dismiss();
            final int viewId = view.getId();
            if (R.id.album_photo_btn == viewId) {
                openPhotoAlbum();
            } else if (R.id.camera_photo_btn == viewId) {
                startCamera();
            }
        }

        private void openPhotoAlbum() {
            // Asks for any image through ACTION_GET_CONTENT, wrapped in a chooser so the user
            // picks the app; the result returns to the activity under SELECT_PICTURE.
            Intent photoPickerIntent = new Intent();
            photoPickerIntent.setType("image/*");
            photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(Intent.createChooser(photoPickerIntent,
                    activity.getString(R.string.select_image)), ClaimFormActivity.SELECT_PICTURE);
        }

        private void startCamera() {
            // The target file and its URI are kept on the activity before launching. The URI is
            // passed as EXTRA_OUTPUT so the camera app writes the full image to that file in the
            // external storage root, and the result returns under TAKE_PICTURE.
            activity.imageFile = new File(Environment
                    .getExternalStorageDirectory(), ImageUtility.generateImageName());
            activity.outputFileUri = Uri.fromFile(activity.imageFile);
            // Create camera intent
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    activity.outputFileUri);
            activity.startActivityForResult(cameraIntent, ClaimFormActivity.TAKE_PICTURE);
        }
    }

    /**
     * LocationRefBtn click listener
     */
    static class LocationRefreshClickListener implements OnClickListener {
        private ClaimFormActivity activity;

        LocationRefreshClickListener(final ClaimFormActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Address lookup runs only with the GPS provider enabled; otherwise an alert explains
            // why nothing happens.
            if (GPSProviderResolver.isGPSProviderEnabled(activity)) {
                activity.fetchAddress();
            } else {
                AlertDialogFactory.createAlert(activity, activity.getString(R.string.gps_not_available)).show();
            }
        }
    }

    static class DamageTypeFieldTouchListener implements OnTouchListener {

        private ClaimFormActivity activity;

        DamageTypeFieldTouchListener(final ClaimFormActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(final View view, final MotionEvent motionEvent) {
            activity.showDialog(ClaimFormActivityDialogFactory.DAMAGE_TYPE_PICKER_DIALOG_ID);
            // Returning true consumes the touch, so the EditText does not take focus or open the
            // keyboard and the picker dialog is the only way to fill it.
            return true;
        }

    }

    /**
     * Pick driver type OnTouchListener
     */
    static class DriverTypeFieldTouchListener implements OnTouchListener {

        private ClaimFormActivity activity;

        DriverTypeFieldTouchListener(final ClaimFormActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            activity.showDialog(ClaimFormActivityDialogFactory.DRIVER_TYPE_PICKER_DIALOG_ID);
            // Same as the damage type field: consumes the touch and shows the driver type picker.
            return true;
        }
    }

    /**
     * Date pick OnTouchListener
     */
    static class DateFieldTouchListener implements OnTouchListener {

        private ClaimFormActivity activity;

        DateFieldTouchListener(final ClaimFormActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Reacts only on ACTION_UP, so one tap opens one dialog. The view id chooses between
            // the accident date and birth date pickers, and any other id does nothing; every event
            // is still consumed.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                switch (view.getId()) {
                    case R.id.cf_date_txt:
                        activity.showDialog(ClaimFormActivityDialogFactory.DATE_PICKER_DIALOG_ID);
                        break;
                    case R.id.cf_birthdate_txt:
                        activity.showDialog(ClaimFormActivityDialogFactory.BIRTHDATE_PICKER_DIALOG_ID);
                        break;
                }

            }
            return true;
        }
    }

    /**
     * Date Change listener
     */
    static class DateChangeListener implements DatePickerDialog.OnDateSetListener {

        private ClaimFormActivity activity;

        private boolean isBirthDate;

        DateChangeListener(final ClaimFormActivity activity, final boolean isBirthDate) {
            this.activity = activity;
            this.isBirthDate = isBirthDate;
        }

        @Override
        public void onDateSet(final DatePicker datePicker, final int year, final int monthOfYear, final int dayOfMonth) {
            // DatePicker months are zero-based like Calendar.MONTH, so they are set without
            // adjustment: dayOfMonth 5 and monthOfYear 0 format as 05.01 followed by the year.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
            final Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.YEAR, year);
            final String date = simpleDateFormat.format(calendar.getTime());

            // Only the accident date is also stored as separate numbers on the activity; the birth
            // date is kept as text alone.
            if (!isBirthDate) {
                activity.year = year;
                activity.monthOfYear = monthOfYear;
                activity.dayOfMonth = dayOfMonth;
                activity.dateText.setText(date);
            } else {
                activity.insuranceHolderBirthdate.setText(date);
            }
        }
    }

    /**
     * Click listener for Read note, Delete data and Send claim data
     */
    static class ClaimFormActionItemClickListener implements OnClickListener {

        private ClaimFormActivity activity;

        ClaimFormActionItemClickListener(final ClaimFormActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            if (R.id.cf_read_note_btn == view.getId()) {
                activity.startActivity(new Intent(activity, MyInsuranceActivity.class));
            } else if (R.id.cf_delete_data_btn == view.getId()) {
                activity.showDialog(ClaimFormActivityDialogFactory.DELETE_CLAIM_DATA_DIALOG);
            } else if (R.id.cf_send_claim_form_data_btn == view.getId()) {
                // Sending needs both consultant checkboxes ticked; otherwise the email note dialog
                // is shown. The send dialog is built anew and shown directly rather than through
                // showDialog.
                if (isReadNoteChecked()) {
                    ClaimFormActivityDialogFactory.createSendEmailDialog(activity).show();
                } else {
                    activity.showDialog(ClaimFormActivityDialogFactory.EMAIL_NOTE_DIALOG);
                }
            }
        }

        private boolean isReadNoteChecked() {
            final CheckBox checkBox1 = (CheckBox) activity.findViewById(R.id.consultant_chk1);
            final CheckBox checkBox2 = (CheckBox) activity.findViewById(R.id.consultant_chk2);
            return checkBox1.isChecked() && checkBox2.isChecked();
        }
    }

}
