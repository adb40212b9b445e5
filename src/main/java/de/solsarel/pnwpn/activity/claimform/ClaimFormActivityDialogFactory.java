/*
 * Builds the dialogs the claim form activity shows: pickers for vehicle, driver type and damage
 * type, notices, the photo source chooser, delete and send confirmations, a request status message
 * and a progress spinner. Each factory method takes the activity and reads or writes its fields
 * directly. The picker dialogs copy the chosen text straight into the activity's text fields, and
 * the confirmation dialogs call back into the activity or its data helpers. The integer constants
 * are dialog ids handed to activity.showDialog by this class and by the UI handlers. The send
 * dialog is instead built and shown directly on each request.
 */
package de.solsarel.pnwpn.activity.claimform;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.context.AlertDialogFactory;
import de.solsarel.pnwpn.persistence.entity.VehicleData;

import java.util.List;

class ClaimFormActivityDialogFactory {

    /**
     * Ids passed to activity.showDialog from this class and the UI handlers; each value must stay
     * distinct so that one id selects one dialog.
     */
    static final int DATE_PICKER_DIALOG_ID = 1;
    static final int DRIVER_TYPE_PICKER_DIALOG_ID = 2;
    static final int DAMAGE_TYPE_PICKER_DIALOG_ID = 3;
    static final int NOTICE_DIALOG = 4;
    static final int PRE_CAMERA_DIALOG = 5;
    static final int EMAIL_NOTE_DIALOG = 6;
    static final int DELETE_CLAIM_DATA_DIALOG = 7;
    static final int CHOOSE_CONSULTANT_DIALOG = 8;
    static final int BIRTHDATE_PICKER_DIALOG_ID = 9;

    static Dialog createCarPickerDialog(final ClaimFormActivity activity, final List<VehicleData> vehicles) {

        // Labels are built in list order, so the index the dialog reports on click is also the
        // index into vehicles; an empty list yields a titled dialog with no entries.
        CharSequence[] cityArray = new CharSequence[vehicles.size()];
        for (int i = 0; i < vehicles.size(); i++) {
            cityArray[i] = vehicles.get(i).vehicleCity;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.choose_car_dialog_title));
        builder.setItems(cityArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                activity.presentVehicleData(vehicles.get(i));
            }
        });

        return builder.create();
    }

    static Dialog createDriverTypePickerDialog(final ClaimFormActivity activity) {
        // Items are copied from the activity's adapter once, at creation. The click handler reads
        // from this same array, so the chosen text matches the row shown even if the adapter
        // changes later.
        final CharSequence[] items = getArrayItems(activity.driverTypeArrayAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.driver_type_dialog_title));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                activity.driverTypeTxt.setText(items[item]);
            }
        });

        return builder.create();
    }

    static Dialog createDamageTypePickerDialog(final ClaimFormActivity activity) {
        // Same snapshot approach as the driver type picker, writing the choice into damageTypeText
        // instead.
        final CharSequence[] items = getArrayItems(activity.damageTypeArrayAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.damage_type_dialog_title));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                activity.damageTypeText.setText(items[item]);
            }
        });

        return builder.create();
    }

    static Dialog createNoticeDialog(final ClaimFormActivity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.claim_form_notice_dialog_msg))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Once the notice is acknowledged, the consultant choice comes first when
                        // no consultant record with id 1 is stored; only when one exists does the
                        // flow go on to pickCar(true).
                        if (activity.consultantDataHelper.findById(1L) == null) {
                            activity.showDialog(CHOOSE_CONSULTANT_DIALOG);
                        } else {
                            activity.pickCar(true);
                        }
                    }
                });

        return builder.create();
    }


    /**
     * Uses a custom layout with its own three buttons instead of builder buttons, so nothing
     * dismisses it automatically. The dialog is therefore created before the listener, and the
     * listener receives it so that it can close the dialog.
     */
    static Dialog createPreCameraDialog(final ClaimFormActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.claim_form_camera_dialog, null);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_photo_btn);
        Button cameraBtn = (Button) dialogView.findViewById(R.id.camera_photo_btn);
        Button galleryBtn = (Button) dialogView.findViewById(R.id.album_photo_btn);

        builder.setView(dialogView);

        final Dialog dialog = builder.create();

        ClaimFormActivityUIHandlers.PreCameraDialogButtonClickListener buttonListener =
                new ClaimFormActivityUIHandlers.PreCameraDialogButtonClickListener(activity, dialog);
        cancelBtn.setOnClickListener(buttonListener);
        cameraBtn.setOnClickListener(buttonListener);
        galleryBtn.setOnClickListener(buttonListener);

        return dialog;
    }

    static AlertDialog createEmailNoteDialog(final ClaimFormActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so back presses and outside taps do not close it; only OK does.
        builder.setMessage(activity.getString(R.string.alert_send_email_msg))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        return builder.create();

    }

    public static AlertDialog createDeleteDataDialog(final ClaimFormActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.alert_delete_data_msg))
                .setCancelable(false)
                .setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Stored claim data is deleted before the form fields are cleared; Nein
                        // just closes the dialog.
                        activity.claimDataHelper.deleteAll();
                        activity.clearClaimData();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Nein", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }


    public static AlertDialog createSendEmailDialog(final ClaimFormActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.cf_send_email_message))
                .setCancelable(false)
                .setPositiveButton("Versenden", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // validate field data
                        final String validationError = ClaimFormActivityDataHandler.validateClaimData(activity);
                        if (validationError.equalsIgnoreCase("")) {
                            activity.sendClaimFormData();
                        } else {
                            // The send dialog closes on the button press either way, so a
                            // validation failure appears as a separate alert and the user has to
                            // press send again.
                            AlertDialogFactory.createAlert(activity, activity.getString(R.string.validation_message) + "\n\n"
                                    + validationError)
                                    .show();
                        }
                    }
                })
                .setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });
        return builder.create();

    }

    static AlertDialog createStatusMessageDialog(final ClaimFormActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The message is fixed from requestSuccess when the dialog is built, so the flag must be
        // set before this method runs.
        final int textId = activity.requestSuccess
                ? R.string.request_status_ok
                : R.string.request_status_not_ok;
        builder.setMessage(activity.getString(textId))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });

        // Building this dialog also hides a visible progress spinner; hide keeps the progress
        // dialog object on the activity rather than dismissing it.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.hide();
        }
        return builder.create();
    }

    /**
     * Returned unshown and not cancelable, so it stays up until code hides or dismisses it.
     */
    static ProgressDialog createProgressDialog(ClaimFormActivity activity) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(activity.getString(R.string.progress_bar_text));
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Copies the adapter's entries by position into an array sized by getCount; an empty adapter
     * gives an empty array.
     */
    private static CharSequence[] getArrayItems(final ArrayAdapter<CharSequence> arrayAdapter) {
        final CharSequence[] items = new CharSequence[arrayAdapter.getCount()];
        for (int index = 0; index < items.length; index++) {
            items[index] = arrayAdapter.getItem(index);
        }
        return items;
    }
}
