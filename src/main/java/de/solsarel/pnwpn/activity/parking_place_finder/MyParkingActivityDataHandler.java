package de.solsarel.pnwpn.activity.parking_place_finder;

import android.graphics.drawable.BitmapDrawable;

import de.solsarel.pnwpn.persistence.entity.MyParkingData;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyParkingActivityDataHandler {

	/**
	 * Loads a thumbnail from the app's private files by relative path. Returns null when opening
	 * or decoding fails, and the error is only printed, so callers must check for null.
	 */
	protected static BitmapDrawable fetchThumbnail(
			final MyParkingPlaceActivity activity, final String relativeFilePath) {
		BitmapDrawable thumbnail = null;
		try {
			final FileInputStream fis = activity.openFileInput(relativeFilePath);
			thumbnail = new BitmapDrawable(fis);
			fis.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return thumbnail;
	}

	/**
	 * Merges a stored record into the screen. Values already on screen win over stored ones,
	 * except the coordinates, which are always taken from the record. Differing photo paths are
	 * written back into activity.parkingData.
	 */
	static void presentMyParkingPlaceData(final MyParkingPlaceActivity activity,
			final MyParkingData parkingData) {

		// An id of 0 marks a record that was never stored, so the screen is left as it is.
		if (parkingData.id != 0) {

			activity.latitude = parkingData.latitude;
			activity.longitude = parkingData.longitude;

			// Fills the time only when the field is empty and a time is stored. parkingTime is
			// read as epoch milliseconds.
			if ("".equals(activity.parkingTimeInput.getText().toString())
					&& (activity.parkingData.parkingTime != 0)) {
				// The pattern gives day.month.year and 24-hour time, in the device's default time
				// zone.
				final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, HH:mm");
				final String parkingTimeFormated = sdf.format(new Date(
						activity.parkingData.parkingTime));
				activity.parkingTimeInput.setText(parkingTimeFormated);
			}

			// set parking note
			if ("".equals(activity.parkingNoteInput.getText().toString())) {
				activity.parkingNoteInput.setText(parkingData.parkingNote);
			}

			// check first photo
			if (!"".equals(activity.thumbnailPaths[0])) {
				// thumbnail in the activity differs, update parking data
				if (!activity.thumbnailPaths[0]
						.equals(activity.parkingData.photo1ThumbnailPath)) {
					activity.parkingData.photo1ThumbnailPath = activity.thumbnailPaths[0];
				}
			}
			// This runs after the check above, so a thumbnail from the screen is the one loaded.
			// If loading fails, the button keeps its old background.
			if (!"".equals(activity.parkingData.photo1ThumbnailPath)) {
				// load thumbnail if there is one
				activity.thumbnailPaths[0] = activity.parkingData.photo1ThumbnailPath;
				// set thumbnail as background of button
				final BitmapDrawable thumbnail = fetchThumbnail(activity,
						activity.parkingData.photo1ThumbnailPath);
				if (thumbnail != null) {
					activity.photoBtn1.setBackgroundDrawable(thumbnail);
				}
			}
			// Indexes 0 to 3 of both path arrays map to photo1 to photo4, so each array needs at
			// least four entries.
			if ("".equals(activity.imagePaths[0])) {
				// take stored photo path
				activity.imagePaths[0] = activity.parkingData.photo1Path;
			} else if (!activity.imagePaths[0].equals(activity.parkingData.photo1Path)) {
				// photo path changed, save change
				activity.parkingData.photo1Path = activity.imagePaths[0];
			}
			// check second photo
			if (!"".equals(activity.thumbnailPaths[1])) {
				// thumbnail in the activity differs, update parking data
				if (!activity.thumbnailPaths[1]
						.equals(activity.parkingData.photo2ThumbnailPath)) {
					activity.parkingData.photo2ThumbnailPath = activity.thumbnailPaths[1];
				}
			}
			if (!"".equals(activity.parkingData.photo2ThumbnailPath)) {
				// load thumbnail if there is one
				activity.thumbnailPaths[1] = activity.parkingData.photo2ThumbnailPath;
				// set thumbnail as background of button
				final BitmapDrawable thumbnail = fetchThumbnail(activity,
						activity.parkingData.photo2ThumbnailPath);
				if (thumbnail != null) {
					activity.photoBtn2.setBackgroundDrawable(thumbnail);
				}
			}
			if ("".equals(activity.imagePaths[1])) {
				// take stored photo path
				activity.imagePaths[1] = activity.parkingData.photo2Path;
			} else if (!activity.imagePaths[1].equals(activity.parkingData.photo2Path)) {
				// photo path changed, save change
				activity.parkingData.photo2Path = activity.imagePaths[1];
			}
			// check third photo
			if (!"".equals(activity.thumbnailPaths[2])) {
				// thumbnail in the activity differs, update parking data
				if (!activity.thumbnailPaths[2]
						.equals(activity.parkingData.photo3ThumbnailPath)) {
					activity.parkingData.photo3ThumbnailPath = activity.thumbnailPaths[2];
				}
			}
			if (!"".equals(activity.parkingData.photo3ThumbnailPath)) {
				// load thumbnail if there is one
				activity.thumbnailPaths[2] = activity.parkingData.photo3ThumbnailPath;
				// set thumbnail as background of button
				final BitmapDrawable thumbnail = fetchThumbnail(activity,
						activity.parkingData.photo3ThumbnailPath);
				if (thumbnail != null) {
					activity.photoBtn3.setBackgroundDrawable(thumbnail);
				}
			}
			if ("".equals(activity.imagePaths[2])) {
				// take stored photo path
				activity.imagePaths[2] = activity.parkingData.photo3Path;
			} else if (!activity.imagePaths[2].equals(activity.parkingData.photo3Path)) {
				// photo path changed, save change
				activity.parkingData.photo3Path = activity.imagePaths[2];
			}
			// check fourth photo
			if (!"".equals(activity.thumbnailPaths[3])) {
				// thumbnail in the activity differs, update parking data
				if (!activity.thumbnailPaths[3]
						.equals(activity.parkingData.photo4ThumbnailPath)) {
					activity.parkingData.photo4ThumbnailPath = activity.thumbnailPaths[3];
				}
			}
			if (!"".equals(activity.parkingData.photo4ThumbnailPath)) {
				// load thumbnail if there is one
				activity.thumbnailPaths[3] = activity.parkingData.photo4ThumbnailPath;
				// set thumbnail as background of button
				final BitmapDrawable thumbnail = fetchThumbnail(activity,
						activity.parkingData.photo4ThumbnailPath);
				if (thumbnail != null) {
					activity.photoBtn4.setBackgroundDrawable(thumbnail);
				}
			}
			if ("".equals(activity.imagePaths[3])) {
				// take stored photo path
				activity.imagePaths[3] = activity.parkingData.photo4Path;
			} else if (!activity.imagePaths[3].equals(activity.parkingData.photo4Path)) {
				// photo path changed, save change
				activity.parkingData.photo4Path = activity.imagePaths[3];
			}
		}

	}

	/**
	 * Copies the screen state into parkingData unconditionally, empty strings included.
	 * parkingTime is not touched here.
	 */
	static void gatherParkingData(final MyParkingPlaceActivity activity) {
		activity.parkingData.parkingNote = activity.parkingNoteInput.getText().toString();
		activity.parkingData.photo1Path = activity.imagePaths[0];
		activity.parkingData.photo2Path = activity.imagePaths[1];
		activity.parkingData.photo3Path = activity.imagePaths[2];
		activity.parkingData.photo4Path = activity.imagePaths[3];
		activity.parkingData.photo1ThumbnailPath = activity.thumbnailPaths[0];
		activity.parkingData.photo2ThumbnailPath = activity.thumbnailPaths[1];
		activity.parkingData.photo3ThumbnailPath = activity.thumbnailPaths[2];
		activity.parkingData.photo4ThumbnailPath = activity.thumbnailPaths[3];
		activity.parkingData.latitude = activity.latitude;
		activity.parkingData.longitude = activity.longitude;
	}

}
