/*
 * Builds the dialog shown before a parking photo is taken, and maps each of the four photo button
 * ids to an image slot from 0 to 3. The dialog's show-photo button is enabled only when the slot's
 * entry in activity.imagePaths is non-empty. All three dialog buttons share one
 * PreCameraDialogButtonClickListener, which dismisses the dialog.
 */
package de.solsarel.pnwpn.activity.parking_place_finder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import de.solsarel.pnwpn.R;

class MyParkingPlaceActivityDialogFactory {
	static Dialog createPreCameraDialog(final MyParkingPlaceActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		final View layout = inflater.inflate(R.layout.mpp_pre_camera_dialog, null);
		Button cancel = (Button) layout.findViewById(R.id.mpp_parking_cancel_photo_btn);
		Button camera = (Button) layout.findViewById(R.id.mpp_parking_camera_photo_btn);
		Button showPhoto = (Button) layout.findViewById(R.id.mpp_parking_show_photo_btn);
		// cameraTrigger must already hold the id of the tapped photo button, since it picks which
		// stored path is checked.
		if ("".equals(activity.imagePaths[getIndexForSelectedPhotoButton(activity.cameraTrigger)])) {
			showPhoto.setEnabled(false);
		} else {
			showPhoto.setEnabled(true);
		}
		builder.setView(layout);
		final AlertDialog dialog = builder.create();
		// The listener is made after create() because it needs the finished dialog in order to
		// dismiss it.
		MyParkingPlaceActivityUIHandlers.PreCameraDialogButtonClickListener listener = new MyParkingPlaceActivityUIHandlers.PreCameraDialogButtonClickListener(activity, dialog);
		cancel.setOnClickListener(listener);
		camera.setOnClickListener(listener);
		showPhoto.setOnClickListener(listener);
		return dialog;
	}

	/**
	 * Returns -1 for any id other than the four photo buttons; for example, parking_photo_btn3
	 * gives 2.
	 */
	public static int getIndexForSelectedPhotoButton(int selectedPhotoButton) {
		int selectedImageIndex = -1;
		switch (selectedPhotoButton) {
		case R.id.parking_photo_btn1:
			selectedImageIndex = 0;
			break;
		case R.id.parking_photo_btn2:
			selectedImageIndex = 1;
			break;
		case R.id.parking_photo_btn3:
			selectedImageIndex = 2;
			break;
		case R.id.parking_photo_btn4:
			selectedImageIndex = 3;
			break;
		}
		return selectedImageIndex;
	}
}
