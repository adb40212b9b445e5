/*
 * Keeps one parking-place record on screen and in storage. It can mark the device's location, open
 * a map search near it, take up to four photos shown as thumbnails on the photo buttons, and set a
 * reminder alarm from a picked time, as well as delete the record. onResume loads the first stored
 * record and hands it to MyParkingActivityDataHandler for display, and onPause has the same
 * handler gather the fields before saving. Coordinates use -1E12 as an "unset" sentinel, and the
 * image and thumbnail path arrays are indexed by photo button. The camera flow spans openCamera, a
 * pre-camera dialog, onActivityResult and setPhotoButtonThumbnail, and the button id and target
 * file survive activity recreation through the Bundle and SharedPreferences.
 */
package de.solsarel.pnwpn.activity.parking_place_finder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.livinglifetechway.quickpermissions.annotations.WithPermissions;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.BaseAndMapActivity;
import de.solsarel.pnwpn.context.AlertDialogFactory;
import de.solsarel.pnwpn.context.ApplicationContext;
import de.solsarel.pnwpn.context.CameraProviderResolver;
import de.solsarel.pnwpn.context.MyParkingPlaceAlarmReceiver;
import de.solsarel.pnwpn.persistence.entity.MyParkingData;
import de.solsarel.pnwpn.ui.image.ImageUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rs.codecentric.android.persistence.EntityHelper;

/**
 * One onClick handles every button, which is why attachClickListeners passes this activity for all
 * seven of them.
 */
public class MyParkingPlaceActivity extends BaseAndMapActivity implements View.OnClickListener {

    /**
     * Bundle keys under which onSaveInstanceState stores the camera, button-size and path state
     * that onCreate reads back.
     */
    private static final String BUTTON_WIDTH_PARAM = "button_width";
    private static final String BUTTON_HEIGHT_PARAM = "button_heigth";
    private final static String OUTPUT_FILE_URI_PARAM = "outputFileUriTrigger";
    private final static String CAMERA_TRIGGER_PARAM = "cameraTrigger";
    private static final String IMAGE_FILE_PARAM = "imageFile";
    private static final String IMAGE_PATH_PARAM = "imagePath";
    private static final String THUMBNAIL_PATH_PARAM = "thumbnailPath";

    //Values to differ between the available activities.
    protected static final int SELECT_PICTURE = 2;
    /**
     * Request code that onActivityResult checks to route a camera result to onCameraPhotoTaken.
     */
    protected static final int TAKE_PICTURE = 1;
    /**
     * Ids passed to showDialog and switched on in onCreateDialog.
     */
    static final int TIME_DIALOG_ID = 0;
    static final int DELETE_DATA_DIALOG_ID = 1;

    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Set from the last getLastLocation result and may be null when the provider has no fix.
     */
    Location mLastKnownLocation;

    // Save the most recently retrieved current location.
    public double currentLongitude = -1E12;
    public double currentLatitude = -1E12;

    /**
     * The marked parking place. -1E12 lies outside any valid degree range and is compared exactly.
     * markLocation fills these only while both are unset, and clearInputFields resets them.
     */
    public double latitude = -1E12;
    public double longitude = -1E12;

    // Dies prüft und wandelt einen Adresseneintrag um in Koordinaten
    protected Geocoder geoCoder;

    private EntityHelper<MyParkingData> myParkingDataHelper;

    /**
     * Replaced by loadParkingData on every resume and by clearInputFields after a delete, so other
     * code must not hold on to an older reference.
     */
    protected MyParkingData parkingData;

    protected ImageButton photoBtn1, photoBtn2, photoBtn3, photoBtn4;
    protected EditText parkingTimeInput, parkingNoteInput;

    private Button merkenBtn, routeBtn, deleteDataBtn;

    // Identifier for the currently used camera button.
    protected int cameraTrigger;
    /**
     * Target file and its Uri for the photo being taken. They are restored from the Bundle and
     * overridden from preferences when a path was stored there.
     */
    protected File imageFile;
    /**
     * Photo button size as read from the view, used to size thumbnails; filled in
     * onWindowFocusChanged.
     */
    protected int button_width, button_heigth;
    protected Uri outputFileUri;
    /**
     * Four slots matching photoBtn1 to photoBtn4 through resolveImagePathArrayIndex; an empty
     * string means no photo in that slot.
     */
    protected String[] imagePaths, thumbnailPaths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_parking_place_page);

        setCustomTitleBar();

        // Construct a FusedLocationProviderClient.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Persistence helper for MyParkingData rows, built on the application object.
        myParkingDataHelper = new EntityHelper<>(((ApplicationContext) getApplication()), MyParkingData.class);

        merkenBtn = (Button) findViewById(R.id.markBtn);
        routeBtn = (Button) findViewById(R.id.routeBtn);
        deleteDataBtn = (Button) findViewById(R.id.delete_parking_place_data_btn);
        photoBtn1 = (ImageButton) findViewById(R.id.parking_photo_btn1);
        photoBtn2 = (ImageButton) findViewById(R.id.parking_photo_btn2);
        photoBtn3 = (ImageButton) findViewById(R.id.parking_photo_btn3);
        photoBtn4 = (ImageButton) findViewById(R.id.parking_photo_btn4);
        parkingTimeInput = (EditText) findViewById(R.id.parking_time_input);
        parkingNoteInput = (EditText) findViewById(R.id.parking_note_input);

        // A blank record, used until onResume loads a stored one.
        parkingData = new MyParkingData();

        imagePaths = new String[]{"", "", "", ""};
        thumbnailPaths = new String[]{"", "", "", ""};

        // Only on recreation: restores the camera state so a photo taken while the activity was
        // destroyed still lands on the right button.
        if (savedInstanceState != null) {
            cameraTrigger = savedInstanceState.getInt(CAMERA_TRIGGER_PARAM);
            imageFile = (File) savedInstanceState.getSerializable(IMAGE_FILE_PARAM);
            outputFileUri = savedInstanceState.getParcelable(OUTPUT_FILE_URI_PARAM);
            button_width = savedInstanceState.getInt(BUTTON_WIDTH_PARAM);
            button_heigth = savedInstanceState.getInt(BUTTON_HEIGHT_PARAM);
            thumbnailPaths = savedInstanceState.getStringArray(THUMBNAIL_PATH_PARAM);
            imagePaths = savedInstanceState.getStringArray(IMAGE_PATH_PARAM);

            // Runs after the Bundle restore, so a path stored in preferences replaces imageFile
            // and outputFileUri taken from the Bundle.
            readSavedState();
        }

        // Initialisieren von GoecodeManager.
        geoCoder = new Geocoder(this, Locale.getDefault());

        // Seeds the time picker with the current hour and minute in case the dialog is built
        // before any touch on the time field.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
    }

    @SuppressLint("MissingPermission")
    @WithPermissions(permissions = {Manifest.permission.ACCESS_FINE_LOCATION})
    public void loadLocation(Boolean isRoute) {
        // The location request is asynchronous, so routing or marking happens later in the success
        // callback, not before this method returns.
        mFusedLocationClient.getLastLocation()
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("Location", "Last location failed", e);
                    }
                })
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    // Registered with the activity as scope, so the callback is removed when the
                    // activity stops and cannot run against a stopped screen.
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        mLastKnownLocation = location;

                        // A geocoder is required to continue
                        if (!Geocoder.isPresent()) {
                            Toast.makeText(MyParkingPlaceActivity.this, "No geocoder available.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        if (isRoute) {
                            loadRoute(mLastKnownLocation);
                        } else {
                            markLocation(mLastKnownLocation);
                        }
                    }
                });
    }

    /**
     * Opens a map app with a search around the device position. It falls back to the last stored
     * current coordinates when the new fix is null, and shows an alert when none was ever found.
     */
    final void loadRoute(Location location) {
        if (location != null) {
            // determine the user's current latitude and longitude
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
        }

        if (currentLatitude != -1E12 && currentLongitude != -1E12) {

            // For example, latitude 52.52 and longitude 13.40 build "geo:52.52,13.4?q=Parkplatz",
            // because the double's text form drops the trailing zero.
            String address = "geo:" + currentLatitude + "," + currentLongitude + "?q=Parkplatz";
            Intent googleMapsIntent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(address));
            startActivity(googleMapsIntent);
        } else {
            AlertDialog alert = AlertDialogFactory.createAlert(this, getString(R.string.location_not_found_alert));
            alert.show();
        }
    }

    /**
     * Stores the device position as the parking place on the first mark. When a place is already
     * stored, it shows a factory dialog instead of overwriting the coordinates directly.
     */
    final void markLocation(Location location) {
        if (location != null) {
            // determine the user's current latitude and longitude
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
        }

        if (currentLatitude != -1E12 && currentLongitude != -1E12) {

            // Both coordinates must still hold the sentinel, so a place that was already marked is
            // not silently replaced.
            if (latitude == -1E12 && longitude == -1E12) {
                latitude = currentLatitude;
                longitude = currentLongitude;

                AlertDialog alert = AlertDialogFactory.createAlert(this, getString(R.string.current_location_saved_alert));
                alert.show();
            } else {

                AlertDialogFactory.createParkingPlaceMarkerDialog(this, getString(R.string.parking_place_dialog_text))
                        .show();
            }
        } else {
            AlertDialog alert = AlertDialogFactory.createAlert(this, getString(R.string.location_not_found_alert));
            alert.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start. setOnClickListener replaces the previous listener, so repeated
        // starts do not stack handlers.
        attachClickListeners();
    }

    protected void attachClickListeners() {
        photoBtn1.setOnClickListener(this);
        photoBtn2.setOnClickListener(this);
        photoBtn3.setOnClickListener(this);
        photoBtn4.setOnClickListener(this);
        merkenBtn.setOnClickListener(this);
        routeBtn.setOnClickListener(this);
        deleteDataBtn.setOnClickListener(this);

        parkingTimeInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event opens the picker, and the hour and minute are refreshed
                // to now first. Returning true for every event keeps the EditText's own touch
                // handling from running.
                if (MotionEvent.ACTION_UP == event.getAction()) {

                    final Calendar c = Calendar.getInstance();
                    mHour = c.get(Calendar.HOUR_OF_DAY);
                    mMinute = c.get(Calendar.MINUTE);

                    showDialog(TIME_DIALOG_ID);
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View trigger) {
        // Maps the tapped view's id to its action; ids not listed here are ignored.
        switch (trigger.getId()) {
            case R.id.markBtn:
                onMarkButtonClicked();
                break;
            case R.id.routeBtn:
                onRouteButtonClicked();
                break;

            case R.id.parking_photo_btn1:
            case R.id.parking_photo_btn2:
            case R.id.parking_photo_btn3:
            case R.id.parking_photo_btn4:
                // The button id travels along so the result can be placed on the same button and
                // array slot.
                openCamera(trigger.getId());
                break;
            case R.id.delete_parking_place_data_btn:
                showDialog(DELETE_DATA_DIALOG_ID);
                break;
            default:
                break;
        }
    }

    @SuppressLint("MissingPermission")
    @WithPermissions(permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    private void openCamera(int viewID) {
        if (CameraProviderResolver.isCameraAvailable(this)) {
            // remember which button triggered the camera
            cameraTrigger = viewID;
            // The flow continues in the pre-camera dialog from the factory; cameraTrigger has to
            // be set before it opens.
            MyParkingPlaceActivityDialogFactory.createPreCameraDialog(this).show();
        } else {
            AlertDialogFactory.createAlert(this, getString(R.string.camera_not_available)).show();
        }
    }

    private void onRouteButtonClicked() {
        loadLocation(true);
    }

    private void onMarkButtonClicked() {
        loadLocation(false);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only an existing stored row is presented; with an empty table the screen keeps its
        // current contents.
        if (loadParkingData()) {
            showParkingData();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Sizes read as zero before layout, so they are taken once the window has focus, after
            // the views are measured.
            button_heigth = photoBtn1.getHeight();
            button_width = photoBtn1.getWidth();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Call all necessary methods to ensure the last entered parking data won't get
        // lost!
        MyParkingActivityDataHandler.gatherParkingData(this);

        if (parkingData != null) {
            myParkingDataHelper.saveOrUpdate(parkingData);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private int mHour;
    private int mMinute;

    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

        // Turns the picked time into an alarm 10 minutes earlier today and shows the picked time
        // in the input field. Example: picking 14:05 goes to the first branch, so midnight plus 13
        // hours and 55 minutes gives 13:55.
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mHour = hourOfDay;
            mMinute = minute;

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Resets the calendar to today's midnight, so the additions below count from the start
            // of the day.
            calendar.set(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH)), calendar.get(Calendar.DATE), 0, 0, 0);

            // Both branches give the picked time minus 10 minutes without a negative minute field.
            // With 00:05 the hour offset is -1, which lands on 23:55 of the previous day.
            if (mMinute < 10) {
                calendar.add(Calendar.HOUR, mHour - 1);
                calendar.add(Calendar.MINUTE, (mMinute + 50));
            } else {
                calendar.add(Calendar.HOUR, mHour);
                calendar.add(Calendar.MINUTE, (mMinute - 10));
            }

            // No locale is given, so the default locale's digits are used.
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy, HH:mm");

            // Adds the 10 minutes back, so the stored parking time equals the picked time; for
            // example 13:55 plus 600000 ms gives 14:05.
            parkingData.parkingTime = calendar.getTimeInMillis()
                    + 1000 * 60 * 10;

            String parkingTime = format.format(new Date(parkingData.parkingTime));
            parkingTimeInput.setText(parkingTime);


            // The alarm fires at the earlier instant. Setting it again with an equal PendingIntent
            // replaces the previous alarm instead of adding a second one.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), createAlarmIntent());

        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case TIME_DIALOG_ID:
                dialog = new
                        TimePickerDialog(this, timeSetListener, mHour, mMinute, false);
                break;
            case DELETE_DATA_DIALOG_ID:
                dialog = createDeleteDataDialog();
                break;
        }
        return dialog;
    }

    /**
     * Puts fields, buttons and coordinates back to the state onCreate starts with, and cancels the
     * reminder.
     */
    private void clearInputFields() {
        parkingData = new MyParkingData();
        imagePaths = new String[]{"", "", "", ""};
        thumbnailPaths = new String[]{"", "", "", ""};
        outputFileUri = null;
        imageFile = null;
        cameraTrigger = 0;


        photoBtn1.setBackgroundResource(R.drawable.button_fotos_config);
        photoBtn2.setBackgroundResource(R.drawable.button_fotos_config);
        photoBtn3.setBackgroundResource(R.drawable.button_fotos_config);
        photoBtn4.setBackgroundResource(R.drawable.button_fotos_config);

        parkingTimeInput.setText("");
        parkingNoteInput.setText("");

        latitude = -1E12;
        longitude = -1E12;

        // The intent matches the alarm that timeSetListener set, also one that an earlier
        // instance of this activity scheduled.
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(createAlarmIntent());

    }

    /**
     * The parking alarm's broadcast; setting and cancelling the alarm both use it, so they match.
     */
    private PendingIntent createAlarmIntent() {
        return PendingIntent.getBroadcast(this, 0, new Intent(this, MyParkingPlaceAlarmReceiver.class),
                PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Confirmation dialog for deleting the stored parking record; "no" only closes it.
     */
    private AlertDialog createDeleteDataDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete_parking_place_data_title));
        builder.setMessage(getString(R.string.alert_delete_parking_place_data_msg));
        builder.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Deletes by the current record's id before clearInputFields replaces
                        // parkingData with a blank object that has no stored id.
                        myParkingDataHelper.delete(parkingData.id);
                        clearInputFields();
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        return builder.create();
    }


    // Preferences operation are needed to make app restart save and
    // capabale of loading everything from the previous state!
    private static final String IMAGE_FILE_SP = "imageFile";


    private static final String PREFS_NAME = "PNWPNPrefsFile";

    /**
     * Writes the camera target path to preferences so it survives the process being killed while
     * the camera app runs. commit writes synchronously, and a null imageFile leaves any earlier
     * stored path in place.
     */
    void saveState() {
        SharedPreferences savedValues = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        if (imageFile != null) {
            editor.putString(IMAGE_FILE_SP, imageFile.getPath());
        }
        editor.commit();
    }

    /**
     * Restores imageFile and outputFileUri from the stored path and leaves both untouched when
     * nothing was stored.
     */
    private void readSavedState() {
        SharedPreferences savedValues = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String path = savedValues.getString(IMAGE_FILE_SP, null);

        if (path != null) {
            imageFile = new File(path);
            outputFileUri = Uri.fromFile(new File(path));
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt(CAMERA_TRIGGER_PARAM, cameraTrigger);
        savedInstanceState.putSerializable(IMAGE_FILE_PARAM, imageFile);
        savedInstanceState.putParcelable(OUTPUT_FILE_URI_PARAM, outputFileUri);
        // Stores the live button size instead of the fields, which are only set once the window
        // has had focus.
        savedInstanceState.putInt(BUTTON_WIDTH_PARAM, photoBtn1.getWidth());
        savedInstanceState.putInt(BUTTON_HEIGHT_PARAM, photoBtn1.getHeight());
        savedInstanceState.putStringArray(THUMBNAIL_PATH_PARAM, thumbnailPaths);
        savedInstanceState.putStringArray(IMAGE_PATH_PARAM, imagePaths);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful result reloads the target path from preferences, since fields set before
        // the camera launched may have been lost with the process.
        if (resultCode == RESULT_OK) {
            readSavedState();
        }

        // if requestCode = 1, the camera take photo function via intent is used
        if (requestCode == TAKE_PICTURE) {
            // Runs for any result code; onCameraPhotoTaken itself checks that the file exists, so
            // a cancelled capture leaves the button as it was.
            onCameraPhotoTaken();
        }
    }

    private void onCameraPhotoTaken() {
        // check if an outputFileUri exists an the file exists
        if (outputFileUri != null && imageFile != null && imageFile.exists()) {
            setPhotoButtonThumbnail(outputFileUri.getPath(), cameraTrigger);
            // The slot comes from cameraTrigger, so it matches the button that got the thumbnail.
            imagePaths[resolveImagePathArrayIndex()] = outputFileUri.getPath();
        }
    }


    /**
     * Writes a resized copy of the photo into app-private storage under a generated name, reads it
     * back and puts it on the button as its background. The thumbnail name is recorded only when
     * that read succeeds.
     */
    private void setPhotoButtonThumbnail(String originalFileName, int viewId) {
        String smallImageFile = ImageUtility.generateThumbnailName();

        try {
            // Calculate the thumbnail size from the photo button size.
            ImageButton btn = (ImageButton) findViewById(viewId);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float density = metrics.density;
            // The stored button size is scaled by the display density; for example, 100 at density
            // 2.0 gives 200.
            int width = Math.round(button_width * density);
            int height = Math.round(button_heigth * density);
            ImageUtility.resizeAndSaveImage(originalFileName, width
                    , height
                    , openFileOutput(smallImageFile, Context.MODE_PRIVATE)
            );
            BitmapDrawable drawable = fetchThumbnail(smallImageFile);
            // A null drawable means reading the file back failed, and in that case the thumbnail
            // slot keeps its earlier name.
            if (drawable != null) {
                btn.setBackgroundDrawable(drawable);
                thumbnailPaths[resolveImagePathArrayIndex()] = smallImageFile;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the button id to an array slot 0 to 3. photoBtn1, and a trigger of 0 after
     * clearInputFields, both fall to the default slot 0.
     */
    private int resolveImagePathArrayIndex() {
        switch (cameraTrigger) {
            case R.id.parking_photo_btn2:
                return 1;
            case R.id.parking_photo_btn3:
                return 2;
            case R.id.parking_photo_btn4:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Decodes an app-private file into a drawable and returns null on any failure, such as a
     * missing file.
     */
    protected BitmapDrawable fetchThumbnail(String fileName) {
        BitmapDrawable thumbnail = null;
        try {
            FileInputStream fis = openFileInput(fileName);
            thumbnail = new BitmapDrawable(fis);
            fis.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return thumbnail;
    }

    protected boolean loadParkingData() {
        try {
            // Only the first row is used, and an empty table throws into the catch below.
            parkingData = myParkingDataHelper.listAll().get(0);

            return true;
        } catch (Exception ex) {
            // Create new parkingData object so an exception caused by an empty table in
            // the db
            // will not lead to a NullPointerException.
            parkingData = new MyParkingData();
            return false;
        }
    }

    protected void showParkingData() {
        // Fills the screen from the loaded record; the field mapping lives in
        // MyParkingActivityDataHandler.
        MyParkingActivityDataHandler.presentMyParkingPlaceData(this, parkingData);
    }

    @Override
    public String getCustomTitleBarText() {
        // Title text for the custom title bar set up in onCreate.
        return getString(R.string.mpp_titlebar_text);
    }

}
