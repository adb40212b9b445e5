/*
 * Listeners that tie the parking-place screen's views and location updates to fields of
 * MyParkingPlaceActivity. Tapping a photo button records its id in cameraTrigger and opens the
 * pre-camera dialog, or shows an alert when no camera is found. The dialog's buttons then either
 * open the stored image for that slot in a viewer or start the camera, writing to a new file on
 * external storage. Location updates overwrite the activity's current latitude and longitude. All
 * three classes read and write the activity's fields directly, so they share its state.
 */
package de.solsarel.pnwpn.activity.parking_place_finder;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.context.AlertDialogFactory;
import de.solsarel.pnwpn.context.CameraProviderResolver;
import de.solsarel.pnwpn.ui.image.ImageUtility;

import java.io.File;

public class MyParkingPlaceActivityUIHandlers {
	static class PhotoButtonClickListener implements View.OnClickListener {
		private MyParkingPlaceActivity activity;

		PhotoButtonClickListener(MyParkingPlaceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (CameraProviderResolver.isCameraAvailable(activity)) {
				// This is set before the dialog is built because createPreCameraDialog and later
				// showTakenPhoto both read it to choose the image slot.
				activity.cameraTrigger = v.getId();
				Dialog preCamDialog = MyParkingPlaceActivityDialogFactory.createPreCameraDialog(activity);
				preCamDialog.show();
			} else {
				AlertDialogFactory.createAlert(activity, activity.getString(R.string.camera_not_available)).show();
			}
		}
	}

	static class PreCameraDialogButtonClickListener implements View.OnClickListener {
		private MyParkingPlaceActivity activity;

		private final Dialog dialog;

		PreCameraDialogButtonClickListener(MyParkingPlaceActivity activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// The dialog is dismissed first for every button, so cancel needs no further step.
			dialog.dismiss();
			switch (v.getId()) {
			case R.id.mpp_parking_camera_photo_btn:
				startCamera();
				break;
			case R.id.mpp_parking_cancel_photo_btn:
				break;
			case R.id.mpp_parking_show_photo_btn:
				showTakenPhoto();
				break;
			}
		}

		private void showTakenPhoto() {
			// The show button is only enabled when this slot's path is non-empty, so the path read
			// here comes from that same slot.
			int selectedImageIndex = MyParkingPlaceActivityDialogFactory.getIndexForSelectedPhotoButton(activity.cameraTrigger);
			File imageFile = new File(activity.imagePaths[selectedImageIndex]);
			Intent myIntent = new Intent();
			myIntent.setAction(android.content.Intent.ACTION_VIEW);
			myIntent.setDataAndType(Uri.fromFile(imageFile), "image/*");
			activity.startActivity(myIntent);
		}

		private void startCamera() {
			// The file and its Uri are kept on the activity, not in locals, so they remain
			// reachable after this listener returns.
			activity.imageFile = new File(Environment.getExternalStorageDirectory(), ImageUtility.generateImageName());
			activity.outputFileUri = Uri.fromFile(activity.imageFile);
			Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, activity.outputFileUri);
			// State is saved before control passes to the camera app, as the activity may be
			// stopped while it runs.
			activity.saveState();
			activity.startActivityForResult(cameraIntent, MyParkingPlaceActivity.TAKE_PICTURE);
		}
	}

	static class LocationUpdateListener implements LocationListener {
		private MyParkingPlaceActivity activity;

		LocationUpdateListener(MyParkingPlaceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLocationChanged(Location location) {
			// Only the latest fix is kept; the provider callbacks below do nothing.
			activity.currentLatitude = location.getLatitude();
			activity.currentLongitude = location.getLongitude();
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
}
