/*
 * Tests the parking place screen, which covers marking the current location, the route search, the
 * parking time with its reminder alarm, and the note and photos with their confirmed deletion.
 * Every test starts with fine-location permission granted. restart() destroys the activity and
 * builds a new one, so anything asserted after it must have been persisted. locateAt sets only the
 * GPS provider's last known location, which is the position the screen reads. Dialogs are
 * confirmed through yes, which idles the main looper so their callbacks complete.
 */
package de.solsarel.pnwpn.activity.parking_place_finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import de.solsarel.pnwpn.R;

/**
 * Native graphics mode keeps real pixels in bitmaps, which photo2Pixel needs to read white back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyParkingPlaceActivityTest {

    private ActivityController<MyParkingPlaceActivity> controller;
    private MyParkingPlaceActivity activity;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
    }

    private void start() {
        // Window focus is delivered after setup, as a shown screen would receive it, before any
        // test touches the views.
        controller = Robolectric.buildActivity(MyParkingPlaceActivity.class).setup().windowFocusChanged(true);
        activity = controller.get();
    }

    private void restart() {
        controller.pause().stop().destroy();
        start();
    }

    private void locateAt(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static void yes(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String latestAlertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void markStoresThePlaceAndAsksBeforeReplacingIt() {
        // The first mark has no saved place to replace, so it stores the place at once and only
        // reports success.
        locateAt(52.5, 13.4);
        activity.findViewById(R.id.markBtn).performClick();
        assertEquals(activity.getString(R.string.current_location_saved_alert), latestAlertMessage());

        locateAt(48.1, 11.6);
        activity.findViewById(R.id.markBtn).performClick();
        // The second mark asks first. The old latitude stays in place until the question is
        // confirmed.
        assertEquals(activity.getString(R.string.parking_place_dialog_text), latestAlertMessage());
        assertEquals(52.5, activity.latitude, 0);
        yes(ShadowAlertDialog.getLatestAlertDialog());

        // After the restart, the coordinates must be the confirmed new ones read from storage.
        restart();
        assertEquals(48.1, activity.latitude, 0);
        assertEquals(11.6, activity.longitude, 0);
    }

    @Test
    public void routeSearchesParkingAtTheCurrentPosition() {
        locateAt(52.5, 13.4);
        activity.findViewById(R.id.routeBtn).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map intent is a geo URI of the current coordinates with "Parkplatz" as the search
        // query.
        assertEquals(Uri.parse("geo:52.5,13.4?q=Parkplatz"), map.getData());
    }

    @Test
    public void withoutLocationMarkSaysNotFound() {
        // locateAt is not called, so there is no last known location and marking reports that none
        // was found.
        activity.findViewById(R.id.markBtn).performClick();
        assertEquals(activity.getString(R.string.location_not_found_alert), latestAlertMessage());
    }

    @Test
    public void pickedTimeIsShownAndAlarmRingsTenMinutesBefore() {
        // The alarm triggers at parkingTime minus 600000 ms. For 14:05 that is 13:55, which
        // SimpleDateFormat prints in the default time zone.
        pickTime(14, 5);
        assertTrue(activity.parkingTimeInput.getText().toString().endsWith(", 14:05"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals("13:55", new SimpleDateFormat("HH:mm").format(new Date(alarm.triggerAtTime)));
        assertEquals(activity.parkingData.parkingTime - 10 * 60 * 1000, alarm.triggerAtTime);
    }

    private void pickTime(int hour, int minute) {
        // An ACTION_UP on the time field opens the TimePickerDialog that is read back below.
        activity.parkingTimeInput.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        yes(picker);
    }

    /** Takes a white photo for the second photo button through the pre-camera dialog. */
    private void takePhoto() throws Exception {
        // The camera feature and the media-scanner provider must exist before the photo button is
        // clicked, because the pre-camera dialog leads to starting the capture intent.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        activity.findViewById(R.id.parking_photo_btn2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mpp_parking_camera_photo_btn).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT is used through getPath as a file path. The 200x100 PNG is written straight
        // into that file before RESULT_OK is delivered.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    /** The device's media scanner: the platform asks it about the camera's file:// target (app targets SDK 23). */
    public static class MediaScanner extends ContentProvider {
        /**
         * Every call gets back a Bundle whose EXTRA_STREAM is the file URI of the given path,
         * whatever method name is passed.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        /**
         * The remaining operations do nothing and return null, 0 or true.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Reads pixel (5, 5) of the second photo button's background. If the background is not a
     * BitmapDrawable, the cast throws a ClassCastException.
     */
    private int photo2Pixel() {
        ImageButton button = activity.findViewById(R.id.parking_photo_btn2);
        return ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(5, 5);
    }

    @Test
    public void noteTimeAndPhotoAreKeptAndDeletedOnlyAfterConfirming() throws Exception {
        takePhoto();
        assertEquals(Color.WHITE, photo2Pixel());
        pickTime(9, 30);
        activity.parkingNoteInput.setText("Parkdeck 3");
        String time = activity.parkingTimeInput.getText().toString();

        // After the restart, the note, the time text and the photo must all come back from
        // storage.
        restart();
        assertEquals("Parkdeck 3", activity.parkingNoteInput.getText().toString());
        assertEquals(time, activity.parkingTimeInput.getText().toString());
        assertEquals(Color.WHITE, photo2Pixel());
        assertTrue(activity.imagePaths[1].endsWith(".jpg"));

        activity.findViewById(R.id.delete_parking_place_data_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.alert_delete_parking_place_data_msg), shadowOf(confirm).getMessage().toString());
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // Exactly one alarm, the one set by pickTime, must be pending before the delete is
        // confirmed.
        assertEquals(1, alarms.getScheduledAlarms().size());
        yes(confirm);
        // the alarm was set before the screen was recreated
        assertEquals(0, alarms.getScheduledAlarms().size());

        restart();
        assertEquals("", activity.parkingNoteInput.getText().toString());
        assertEquals("", activity.parkingTimeInput.getText().toString());
        // After the confirmed delete, the second photo path is stored as an empty string rather
        // than as a missing entry.
        assertEquals("", activity.imagePaths[1]);
    }
}
