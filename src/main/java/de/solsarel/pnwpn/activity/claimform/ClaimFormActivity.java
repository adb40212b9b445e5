/*
 * Runs an accident claim form. It fills the form's sections from stored claim, personal,
 * consultant and vehicle records, and saves the claim on every pause. It attaches up to four
 * photos from the camera or the gallery, fills the accident location by geocoding the last known
 * position, and posts all fields and photos as a multipart HTTP request. A photo button tap
 * records its view id in cameraTrigger, and the camera or album result becomes a thumbnail plus a
 * resized copy in the slot that id selects. This photo state survives recreation through the
 * instance bundle, and camera and location work run only through the PermissionsManager aspect.
 */
package de.solsarel.pnwpn.activity.claimform;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.livinglifetechway.quickpermissions.annotations.WithPermissions;
import com.livinglifetechway.quickpermissions.aspect.PermissionsManager;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.BaseAndMapActivity;
import de.solsarel.pnwpn.activity.ChooseConsultantActivity;
import de.solsarel.pnwpn.context.AlertDialogFactory;
import de.solsarel.pnwpn.context.ApplicationContext;
import de.solsarel.pnwpn.context.CameraProviderResolver;
import de.solsarel.pnwpn.maps.FetchAddressIntentService;
import de.solsarel.pnwpn.maps.OnTaskCompleted;
import de.solsarel.pnwpn.net.CustomSSLSocketFactory;
import de.solsarel.pnwpn.persistence.entity.ClaimData;
import de.solsarel.pnwpn.persistence.entity.ConsultantData;
import de.solsarel.pnwpn.persistence.entity.PersonalData;
import de.solsarel.pnwpn.persistence.entity.VehicleData;
import de.solsarel.pnwpn.ui.custom.CustomWindowTitleBar;
import de.solsarel.pnwpn.ui.custom.CustomWindowTitleBarSetter;
import de.solsarel.pnwpn.ui.handlers.ExpandableListTitleTouchListener;
import de.solsarel.pnwpn.ui.image.ImageUtility;
import de.solsarel.pnwpn.util.PhotoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rs.codecentric.android.persistence.EntityHelper;

/**
 * Implements View.OnClickListener only for the four photo buttons, which attachListeners
 * registers. OnTaskCompleted lets another component hand in an address string, which goes straight
 * into the accident location field.
 */
public class ClaimFormActivity extends BaseAndMapActivity implements CustomWindowTitleBar, OnTaskCompleted, View.OnClickListener {

    /**
     * The first consultant returned by listAll, refreshed in every onResume, or null when none is
     * stored.
     */
    protected ConsultantData consultantData;
    protected PersonalData personalData;
    /**
     * Starts as a blank record in onCreate. onResume replaces it with the stored record of id 1,
     * or a new one, and onPause fills it from the form and saves it.
     */
    protected ClaimData claimData;

    /**
     * No view field here is assigned in this class. onCreate passes the activity to
     * ClaimFormFieldInitializer.initializeFromView right after setContentView, before anything
     * reads these fields.
     */
    protected EditText accidentLocationTxt;
    protected EditText accidentDescTxt;
    protected EditText damageTypeText;
    protected EditText claimantNameTxt;
    protected EditText claimantLastNameTxt;
    protected EditText claimantPhoneTxt;
    protected EditText claimantInsuranceTxt;
    protected EditText claimantInsuranceNumTxt;
    protected EditText claimantLicenseTxt;
    protected EditText insuranceHolderNameTxt;
    protected EditText insuranceHolderLastNameTxt;
    protected EditText insuranceHolderStreetTxt;
    protected EditText insuranceHolderCityTxt;
    protected EditText insuranceHolderPhoneTxt;
    protected EditText insuranceHolderBirthdate;
    protected EditText insuranceHolderConsultant;
    protected EditText vehicleNumber;
    protected EditText vehicleModel;
    protected EditText vehicleCity;
    protected EditText driverTypeTxt;
    protected EditText dateText;

    /**
     * Built in onStart and set to null in onStop, so they exist only while the activity is
     * started.
     */
    protected ArrayAdapter<CharSequence> damageTypeArrayAdapter;
    protected ArrayAdapter<CharSequence> driverTypeArrayAdapter;

    /**
     * Initial values for both date picker dialogs, set to today in initDatePickers. monthOfYear is
     * zero-based, as in Calendar.MONTH.
     */
    protected int dayOfMonth;
    protected int monthOfYear;
    protected int year;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Written by the last-location success callback and sent to the address service by
     * startIntentService; null means no location was known.
     */
    Location mLastKnownLocation;
    protected ProgressDialog progressDialog;
    protected Button readNoteBtn;
    protected Button deleteDataBtn;
    protected Button sendClaimFormBtn;
    protected ImageButton refreshLocBtn;

    /**
     * Created in onCreate on the main thread, so runnables posted from the upload thread run on
     * the UI thread, where dialogs may be touched.
     */
    private Handler sendingDataHandler;

    /**
     * Their view ids map to photo slots 0 to 3 through resolveImagePathArrayIndex.
     */
    protected ImageButton photoBtn1;
    protected ImageButton photoBtn2;
    protected ImageButton photoBtn3;
    protected ImageButton photoBtn4;

    private TextView sectionTitle1;
    private TextView sectionTitle2;
    private TextView sectionTitle3;
    private TextView sectionTitle4;
    private TextView sectionTitle5;

    /**
     * True only when the activity starts without saved state. The first onResume consumes it to
     * choose between the consultant dialog and the vehicle picker.
     */
    boolean showNoticeDialog = false;

    /**
     * Fallback thumbnail size for setPhotoButtonThumbnail when the tapped button reports a width
     * or height of 0. It is taken from photoBtn1 in onResume and restored from the bundle.
     */
    protected int button_heigth;
    protected int button_width;
    public EditText currentLocationTxt;

    private static final String CAMERA_TRIGGER_PARAM = "cameraTrigger";
    private static final String IMAGE_FILE_PARAM = "imageFileTrigger";
    private static final String OUTPUT_FILE_URI_PARAM = "outputFileUriTrigger";
    private static final String BUTTON_WIDTH_PARAM = "button_width";
    private static final String BUTTON_HEIGHT_PARAM = "button_heigth";
    private static final String THUMBNAIL_PATH_PARAM = "thumbnailPath";
    private static final String IMAGE_PATH_PARAM = "imagePath";

    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    protected static final int TAKE_PICTURE = 1;
    protected static final int SELECT_PICTURE = 2;

    /**
     * Static descriptions of the two permission-guarded methods, built once in the static block
     * below and reused by each call.
     */
    private static final JoinPoint.StaticPart CREATE_PRE_CAMERA_DIALOG_PART;
    private static final JoinPoint.StaticPart FETCH_ADDRESS_PART;

    // Join point descriptions used when handing the annotated methods to the permission aspect
    static {
        Factory factory = new Factory("ClaimFormActivity.java", ClaimFormActivity.class);
        CREATE_PRE_CAMERA_DIALOG_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "createPreCameraDialog", "de.solsarel.pnwpn.activity.claimform.ClaimFormActivity",
                        "", "", "", "void"), 312);
        FETCH_ADDRESS_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "fetchAddress", "de.solsarel.pnwpn.activity.claimform.ClaimFormActivity", "", "",
                        "", "void"), 889);
    }

    /**
     * View id of the photo button last tapped, or 0 after clearClaimData. It picks the slot a
     * returned photo goes into, and it is kept in the bundle because the activity may be recreated
     * while the camera app is open.
     */
    protected int cameraTrigger = 0;
    /**
     * Target file and its FileProvider URI for the current camera capture. onCameraPhotoTaken
     * needs both, because the image is written into this file rather than returned in the result
     * Intent.
     */
    protected Uri outputFileUri;
    protected File imageFile;


    /**
     * Maps each section title id to the section view it expands or collapses; the map is shared
     * with the title touch listener.
     */
    private HashMap<Integer, View> viewSections;
    /**
     * Parallel arrays indexed by photo slot 0 to 3, where an empty string marks an empty slot.
     * thumbnailPaths holds the button thumbnails, and imagePaths the resized copies uploaded as
     * photo1 to photo4.
     */
    protected String[] thumbnailPaths;
    protected String[] imagePaths;

    EntityHelper<ClaimData> claimDataHelper;
    private EntityHelper<PersonalData> personalDataHelper;
    EntityHelper<ConsultantData> consultantDataHelper;
    private EntityHelper<VehicleData> vehicleDataHelper;

    /**
     * Written by the upload thread just before it posts the status runnable, so it holds the
     * outcome of the last send.
     */
    boolean requestSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.claim_form);
        setCustomTitleBar();
        ClaimFormFieldInitializer.initializeFromView(this);
        // Placeholder only; onResume always replaces it with the stored record or a new one before
        // anything is shown.
        claimData = new ClaimData();

        claimDataHelper = new EntityHelper<ClaimData>((ApplicationContext) getApplication(), ClaimData.class);
        personalDataHelper = new EntityHelper<PersonalData>((ApplicationContext) getApplication(), PersonalData.class);
        vehicleDataHelper = new EntityHelper<VehicleData>((ApplicationContext) getApplication(), VehicleData.class);
        consultantDataHelper = new EntityHelper<ConsultantData>((ApplicationContext) getApplication(), ConsultantData.class);
        // Four empty slots for a fresh start. When restoring, both arrays are replaced with the
        // saved ones, so earlier photos stay attached.
        imagePaths = new String[] {"", "", "", ""};
        thumbnailPaths = new String[] {"", "", "", ""};

        // Restoring covers an activity destroyed while the camera or gallery was in front, so the
        // pending result still finds its file, URI and slot.
        if (savedInstanceState != null) {
            cameraTrigger = savedInstanceState.getInt(CAMERA_TRIGGER_PARAM);
            imageFile = (File) savedInstanceState.getSerializable(IMAGE_FILE_PARAM);
            outputFileUri = savedInstanceState.getParcelable(OUTPUT_FILE_URI_PARAM);
            button_width = savedInstanceState.getInt(BUTTON_WIDTH_PARAM);
            button_heigth = savedInstanceState.getInt(BUTTON_HEIGHT_PARAM);
            thumbnailPaths = savedInstanceState.getStringArray(THUMBNAIL_PATH_PARAM);
            imagePaths = savedInstanceState.getStringArray(IMAGE_PATH_PARAM);
        } else {
            showNoticeDialog = true;
        }

        sendingDataHandler = new Handler();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // The receiver's Handler is made on the main thread, so onReceiveResult can set the
        // location text directly.
        mResultReceiver = new AddressResultReceiver(new Handler());

        // Five sections, keyed by the id of the title view that toggles them. The same ids are
        // wired to one shared touch listener below.
        viewSections = new HashMap<Integer, View>(5);
        viewSections.put(R.id.claim_form_report_data_title, this.findViewById(R.id.cf_report_data_section));
        viewSections.put(R.id.claim_form_insurance_data_title, this.findViewById(R.id.cf_insurance_holder_data_section));
        viewSections.put(R.id.claim_form_vehicle_data_title, this.findViewById(R.id.cf_vehicle_data_section));
        viewSections.put(R.id.claim_form_accident_data_title, this.findViewById(R.id.cf_accident_data_section));
        viewSections.put(R.id.claim_form_accident_opponent_data_title, this.findViewById(R.id.cf_accident_opponent_section));

        ExpandableListTitleTouchListener touchListener = new ExpandableListTitleTouchListener(viewSections, this.getApplicationContext());
        sectionTitle1 = (TextView) findViewById(R.id.claim_form_report_data_title);
        sectionTitle2 = (TextView) findViewById(R.id.claim_form_insurance_data_title);
        sectionTitle3 = (TextView) findViewById(R.id.claim_form_vehicle_data_title);
        sectionTitle4 = (TextView) findViewById(R.id.claim_form_accident_data_title);
        sectionTitle5 = (TextView) findViewById(R.id.claim_form_accident_opponent_data_title);

        sectionTitle1.setOnTouchListener(touchListener);
        sectionTitle2.setOnTouchListener(touchListener);
        sectionTitle3.setOnTouchListener(touchListener);
        sectionTitle4.setOnTouchListener(touchListener);
        sectionTitle5.setOnTouchListener(touchListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        attachListeners();
        initArrayItems();
        initDatePickers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so consultants stored while this activity was in the background
        // are seen.
        List<ConsultantData> consultants = consultantDataHelper.listAll();
        consultantData = (consultants.size() > 0) ? consultants.get(0) : null;
        // Claim data is shown before the master data and the vehicle, so any field that
        // presentPersonalData or presentVehicleData also sets ends up with their value.
        loadClaimData();
        showClaimData();
        loadAndShowMasterData();

        if (showNoticeDialog) {
            // With no consultant stored under id 1, the user is asked to choose one, and no
            // vehicle is picked this time.
            if (consultantDataHelper.findById(1L) == null) {
                showDialog(ClaimFormActivityDialogFactory.CHOOSE_CONSULTANT_DIALOG);
            } else {
                pickCar(true);
            }
            showNoticeDialog = false;
        } else {
            // On later resumes the vehicle picker runs again, but pickCar opens its dialog only
            // when the stored vehicle-changed flag is set.
            pickCar(true);
        }

        // Kept as the fallback thumbnail size; a button that has not been laid out yet reports 0
        // here.
        button_heigth = photoBtn1.getHeight();
        button_width = photoBtn1.getWidth();
    }

    /**
     * Runs on every onStart; setting the same listeners again replaces the earlier ones.
     */
    protected void attachListeners() {
        ClaimFormActivityListenerHandler.attachListeners(this);
        photoBtn1.setOnClickListener(this);
        photoBtn2.setOnClickListener(this);
        photoBtn3.setOnClickListener(this);
        photoBtn4.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        openCameraDialog(v);
    }

    /**
     * The button id is stored before the dialog opens, because the camera or album result arrives
     * later in onActivityResult and only cameraTrigger tells which slot it belongs to.
     */
    private void openCameraDialog(View v) {
        if (CameraProviderResolver.isCameraAvailable(this)) {
            cameraTrigger = v.getId();
            createPreCameraDialog();
        } else {
            // Shown when CameraProviderResolver reports no camera; in that case cameraTrigger
            // keeps its previous value.
            Dialog internetDialog = AlertDialogFactory.createAlert(this, this.getString(R.string.camera_not_available));
            internetDialog.show();
        }
    }

    /**
     * Body of createPreCameraDialog, called by CreatePreCameraDialogClosure once the permission
     * aspect lets the call go ahead. It builds a MaterialDialog with cancel, camera and album
     * buttons, and only the cancel button dismisses it.
     */
    static void createPreCameraDialogBody(final ClaimFormActivity activity, JoinPoint joinPoint) {
        final Dialog currentDialog = new MaterialDialog(activity);
        View dialogLayout = activity.getLayoutInflater().inflate(R.layout.pre_camera_dialog, null);
        final Button cancelButton = (Button) dialogLayout.findViewById(R.id.cancel_photo_btn);
        final Button cameraButton = (Button) dialogLayout.findViewById(R.id.camera_photo_btn);
        final Button albumButton = (Button) dialogLayout.findViewById(R.id.album_photo_btn);

        currentDialog.setContentView(dialogLayout);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startCamera();
            }
        });

        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.openPhotoAlbum();
            }
        });

        currentDialog.show();
    }

    // The dialog body runs through the permission aspect, which asks for the listed permissions first
    @WithPermissions(permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    @SuppressLint("MissingPermission")
    void createPreCameraDialog() {
        try {
            // The activity and the join point become the closure state, and the closure's run
            // reads them back as state[0] and state[1] to call createPreCameraDialogBody.
            JoinPoint joinPoint = Factory.makeJP(CREATE_PRE_CAMERA_DIALOG_PART, this, this);
            PermissionsManager permissionsManager = PermissionsManager.aspectOf();
            Object[] closureState = {this, joinPoint};
            permissionsManager.weaveJoinPoint(new CreatePreCameraDialogClosure(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked or not, leaves the method unchanged through
            // rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * Asks any app that handles ACTION_GET_CONTENT for an image; when none resolves, nothing
     * starts and no message is shown. The pick returns through onActivityResult with
     * SELECT_PICTURE.
     */
    final void openPhotoAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        Intent chooser = null;
        if (intent.resolveActivity(getPackageManager()) != null) {
            chooser = Intent.createChooser(intent, this.getString(R.string.select_image));
            startActivityForResult(chooser, SELECT_PICTURE);
        }
    }

    final void startCamera() {
        try {
            // An IOException is only logged, leaving imageFile as it was; the camera starts only
            // when imageFile is not null.
            imageFile = PhotoUtil.createImageFile(this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (imageFile != null) {
            // The FileProvider URI lets the camera app write into the app's file. The authority
            // string has to match a provider the app declares, or getUriForFile throws.
            outputFileUri = FileProvider.getUriForFile(this, "com.example.android.fileprovider.vgh", imageFile);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(cameraIntent, TAKE_PICTURE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The form is copied into claimData before saving, so the entered values are written
        // through claimDataHelper each time the activity leaves the foreground, including when the
        // camera opens.
        ClaimFormActivityDataHandler.gatherClaimData(this);
        claimDataHelper.saveOrUpdate(claimData);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Released here and rebuilt by initArrayItems in the next onStart.
        driverTypeArrayAdapter = null;
        damageTypeArrayAdapter = null;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog currentDialog = null;
        switch (id) {
            case ClaimFormActivityDialogFactory.BIRTHDATE_PICKER_DIALOG_ID:
                // The shared listener gets true for the birthdate dialog and false for the claim
                // date dialog.
                currentDialog = new DatePickerDialog(this, new ClaimFormActivityUIHandlers.DateChangeListener(this, true), year, monthOfYear, dayOfMonth);
                break;
            case ClaimFormActivityDialogFactory.DATE_PICKER_DIALOG_ID:
                currentDialog = new DatePickerDialog(this, new ClaimFormActivityUIHandlers.DateChangeListener(this, false), year, monthOfYear, dayOfMonth);
                break;
            case ClaimFormActivityDialogFactory.DRIVER_TYPE_PICKER_DIALOG_ID:
                currentDialog = ClaimFormActivityDialogFactory.createDriverTypePickerDialog(this);
                break;
            case ClaimFormActivityDialogFactory.DAMAGE_TYPE_PICKER_DIALOG_ID:
                currentDialog = ClaimFormActivityDialogFactory.createDamageTypePickerDialog(this);
                break;
            case ClaimFormActivityDialogFactory.PRE_CAMERA_DIALOG:
                currentDialog = ClaimFormActivityDialogFactory.createPreCameraDialog(this);
                break;
            case ClaimFormActivityDialogFactory.EMAIL_NOTE_DIALOG:
                currentDialog = ClaimFormActivityDialogFactory.createEmailNoteDialog(this);
                break;
            case ClaimFormActivityDialogFactory.DELETE_CLAIM_DATA_DIALOG:
                currentDialog = ClaimFormActivityDialogFactory.createDeleteDataDialog(this);
                break;
            case ClaimFormActivityDialogFactory.CHOOSE_CONSULTANT_DIALOG:
                // Offers the user a way into ChooseConsultantActivity. onResume shows it when no
                // consultant with id 1 exists.
                currentDialog = AlertDialogFactory.accessInternetDialog(this, this.getString(R.string.access_internet_dialog_message), ChooseConsultantActivity.class);
                break;
            default:
                break;
        }
        return currentDialog;
    }

    protected void initArrayItems() {
        driverTypeArrayAdapter = ArrayAdapter.createFromResource(
                this,
                R.array.driver_types,
                android.R.layout.simple_spinner_item
        );
        damageTypeArrayAdapter = ArrayAdapter.createFromResource(
                this,
                R.array.damage_types,
                android.R.layout.simple_spinner_item
        );
    }

    protected void initDatePickers() {
        // The month is zero-based, so the display adds 1. On the seventh day of the third month,
        // Calendar.MONTH is 2 and the field reads 7.3. followed by the year, with no zero padding.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        monthOfYear = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // One listener serves both date fields and is attached again on every onStart.
        ClaimFormActivityUIHandlers.DateFieldTouchListener dateTouchListener = new ClaimFormActivityUIHandlers.DateFieldTouchListener(this);
        dateText.setOnTouchListener(dateTouchListener);
        insuranceHolderBirthdate.setOnTouchListener(dateTouchListener);
        dateText.setText(dayOfMonth + "." + (monthOfYear + 1) + "." + year);
    }

    protected void loadClaimData() {
        // Only the record with id 1 is ever read, so the form holds at most one claim; a missing
        // record gives a blank form.
        claimData = claimDataHelper.findById(1L);
        if (claimData == null) {
            claimData = new ClaimData();
        }
    }

    protected void showClaimData() {
        ClaimFormActivityDataHandler.presentClaimData(this);
    }

    protected void loadAndShowMasterData() {
        // Master data also lives under id 1; with none stored, a blank PersonalData is shown.
        personalData = personalDataHelper.findById(1L);
        if (personalData == null) {
            personalData = new PersonalData();
        }
        ClaimFormActivityDataHandler.presentPersonalData(this, personalData);
    }

    /**
     * Resets the in-memory claim and all photo state, and puts the placeholder image back on the
     * four buttons. It then shows the blank claim with the master data again.
     */
    protected void clearClaimData() {
        claimData = new ClaimData();
        imagePaths = new String[] {"", "", "", ""};
        thumbnailPaths = new String[] {"", "", "", ""};
        outputFileUri = null;
        imageFile = null;
        // With cameraTrigger at 0, resolveImagePathArrayIndex returns slot 0 until a button is
        // tapped again.
        cameraTrigger = 0;

        photoBtn1.setBackgroundResource(R.drawable.button_fotos_config);
        photoBtn2.setBackgroundResource(R.drawable.button_fotos_config);
        photoBtn3.setBackgroundResource(R.drawable.button_fotos_config);
        photoBtn4.setBackgroundResource(R.drawable.button_fotos_config);

        showClaimData();
        loadAndShowMasterData();
        // Passing false skips the stored flag check. With several stored vehicles the picker
        // dialog always opens, and with one its data is filled in directly.
        pickCar(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CAMERA_TRIGGER_PARAM, cameraTrigger);
        outState.putSerializable(IMAGE_FILE_PARAM, imageFile);
        outState.putParcelable(OUTPUT_FILE_URI_PARAM, outputFileUri);
        // The size is read from photoBtn1 here, once it has been laid out, rather than from the
        // fields set in onResume.
        outState.putInt(BUTTON_WIDTH_PARAM, photoBtn1.getWidth());
        outState.putInt(BUTTON_HEIGHT_PARAM, photoBtn1.getHeight());
        outState.putStringArray(THUMBNAIL_PATH_PARAM, thumbnailPaths);
        outState.putStringArray(IMAGE_PATH_PARAM, imagePaths);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the slot keeps its earlier photo and
        // thumbnail.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TAKE_PICTURE) {
                onCameraPhotoTaken();
            } else if (requestCode == SELECT_PICTURE) {
                onAlbumPhotoSelected(data);
            }
        }
    }

    /**
     * The thumbnail is made from the original gallery file, then a resized copy is written and
     * stored in the slot that cameraTrigger selects. If resizing returns null, the slot's upload
     * path is left unchanged.
     */
    protected void onAlbumPhotoSelected(Intent imageData) {
        if (imageData != null) {
            Uri pictureUri = imageData.getData();
            String albumImagePath = getAlbumImagePath(pictureUri);
            if (albumImagePath != null) {
                setPhotoButtonThumbnail(albumImagePath, this.cameraTrigger);
                String resizedImagePath = resizeImageForEmail(albumImagePath);
                if (resizedImagePath != null) {
                    imagePaths[resolveImagePathArrayIndex()] = resizedImagePath;
                }
            } else {
                Toast.makeText(this.getApplicationContext(), "Error when selecting image from gallery. Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Looks up the file path in the MediaStore DATA column. When the query returns no cursor, the
     * URI's own path is used, which suits a file URI. managedQuery ties the cursor to the
     * activity's lifecycle.
     */
    private String getAlbumImagePath(Uri imageUri) {
        Cursor cursor = managedQuery(imageUri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } else {
            return imageUri.getPath();
        }
    }

    private void onCameraPhotoTaken() {
        // The captured image is read from imageFile, set in startCamera, since the result Intent
        // is not used. The existence check covers a capture that wrote nothing.
        if (outputFileUri != null && imageFile != null && imageFile.exists()) {
            setPhotoButtonThumbnail(imageFile.getAbsolutePath(), cameraTrigger);
            String resizedImagePath = resizeImageForEmail(imageFile.getAbsolutePath());
            if (resizedImagePath != null) {
                imagePaths[resolveImagePathArrayIndex()] = resizedImagePath;
            }
        }
    }

    /**
     * Scales the source image to the button's size and sets it as the button background, replacing
     * the slot's old thumbnail file.
     */
    private void setPhotoButtonThumbnail(String imagePath, int imageButtonId) {
        BitmapDrawable bitmapDrawable = null;

        // Each thumbnail gets a newly generated file name, so the previous one has to be deleted
        // below or it stays on disk.
        File thumbnailFile = PhotoUtil.getPhotoFileUri(this, ImageUtility.generateThumbnailName() + "_resized");
        Uri thumbnailFileUri = Uri.fromFile(thumbnailFile);
        try {
            ImageButton ib = ((ImageButton) findViewById(imageButtonId));
            // A button not yet laid out reports 0, so the size saved from photoBtn1 is used
            // instead.
            int iconButtonWidth = (ib.getWidth() > 0) ? ib.getWidth() : this.button_width;
            int iconButtonHeight = (ib.getHeight() > 0) ? ib.getHeight() : this.button_heigth;
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            OutputStream thumbailFileOutputStream = new FileOutputStream(thumbnailFileUri.getPath());
            // The size is multiplied by the display density and rounded: a 120 by 90 button at
            // density 2.0 gives a 240 by 180 thumbnail target.
            ImageUtility.resizeAndSaveImage(imagePath, Math.round(iconButtonWidth * metrics.density), Math.round(iconButtonHeight * metrics.density), thumbailFileOutputStream);
            bitmapDrawable = ClaimFormActivityDataHandler.fetchThumbnail(this, thumbnailFileUri.getPath());
            // Only a thumbnail that could be read back replaces the button background and the
            // stored path; otherwise the button and slot stay as they were.
            if (bitmapDrawable != null) {
                ib.setBackgroundDrawable(bitmapDrawable);
                ib.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // The old file for this slot is deleted before its path is overwritten; an empty
                // entry means there was none.
                if (!thumbnailPaths[resolveImagePathArrayIndex()].equalsIgnoreCase("")) {
                    File oldThumbnail = new File(thumbnailPaths[resolveImagePathArrayIndex()]);
                    if (oldThumbnail.exists()) {
                        oldThumbnail.delete();
                    }
                }
                thumbnailPaths[resolveImagePathArrayIndex()] = thumbnailFileUri.getPath();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a smaller copy of the image for upload and returns its path, or null on failure. On
     * null, callers leave the slot's path unchanged.
     */
    private String resizeImageForEmail(String imagePath) {
        return ImageUtility.resizeAndSaveImage(this, imagePath);
    }

    /**
     * Maps cameraTrigger to a slot: photo_btn2 to 1, photo_btn3 to 2, photo_btn4 to 3, and
     * photo_btn1, 0 or any other id to 0.
     */
    private int resolveImagePathArrayIndex() {
        int resolvedIndex = 0;
        switch (cameraTrigger) {
            case R.id.photo_btn2:
                resolvedIndex = 1;
                break;
            case R.id.photo_btn3:
                resolvedIndex = 2;
                break;
            case R.id.photo_btn4:
                resolvedIndex = 3;
                break;
        }
        return resolvedIndex;
    }

    @Override
    public String getCustomTitleBarText() {
        return this.getString(R.string.claim_form_title);
    }

    /**
     * Fills the vehicle fields from the stored vehicles that have a city. One vehicle is filled in
     * directly; with several, a picker dialog opens only if the list may have changed. With
     * showVehicleDialog true, that is read from the isVehiclesDataChanged preference, default
     * true, which is then set to false so the dialog opens once per change; with false, the dialog
     * always opens. For example, with the flag false and three vehicles, no dialog opens and the
     * fields stay untouched.
     */
    public void pickCar(boolean showVehicleDialog) {
        boolean isVehicleListChanged = true;
        if (showVehicleDialog) {
            SharedPreferences settings = getSharedPreferences("PNWPNPrefsFile", MODE_PRIVATE);
            boolean isVehiclesChanged = settings.getBoolean("isVehiclesDataChanged", true);
            if (isVehiclesChanged) {
                settings = getSharedPreferences("PNWPNPrefsFile", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("isVehiclesDataChanged", false);
                // commit writes synchronously, so the flag is already false if onResume runs again
                // right away.
                editor.commit();
            } else {
                isVehicleListChanged = false;
            }
        }

        List<VehicleData> vehicleData = getVehiclesData();
        // With no vehicles left after filtering, the fields keep whatever they showed.
        if (vehicleData.size() > 0) {
            if (vehicleData.size() == 1) {
                presentVehicleData(vehicleData.get(0));
            } else if (isVehicleListChanged) {
                Dialog carPickerDialog = ClaimFormActivityDialogFactory.createCarPickerDialog(this, vehicleData);
                carPickerDialog.show();
            }
        }
    }

    /**
     * Copies the city, model and number of the chosen vehicle into the form. It is public, so the
     * picker dialog built by ClaimFormActivityDialogFactory can also call it.
     */
    public void presentVehicleData(VehicleData vehicleData) {
        vehicleCity.setText(vehicleData.vehicleCity);
        vehicleModel.setText(vehicleData.vehicleModel);
        vehicleNumber.setText(vehicleData.vehicleNumber);
    }

    private List<VehicleData> getVehiclesData() {
        List<VehicleData> allVehicleData = vehicleDataHelper.listAll();
        List<VehicleData> filteredVehicleData = new ArrayList<VehicleData>();
        if (allVehicleData != null && allVehicleData.size() > 0) {
            for (VehicleData vd : allVehicleData) {
                // Vehicles whose city is an empty string are skipped, so such a record never
                // reaches the picker.
                if (!vd.vehicleCity.equalsIgnoreCase("")) {
                    filteredVehicleData.add(vd);
                }
            }
        }
        return filteredVehicleData;
    }

    protected void sendClaimFormData() {
        // The progress dialog is shown on the UI thread before the worker starts.
        // showSuccessDialog dismisses it in both the success and the failure path.
        progressDialog = ClaimFormActivityDialogFactory.createProgressDialog(this);
        progressDialog.show();

        // Posted through sendingDataHandler so the dialog work runs on the UI thread. The status
        // dialog is created with the activity after requestSuccess has been written.
        final Runnable showSuccessDialog = new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Dialog statusDialog = ClaimFormActivityDialogFactory.createStatusMessageDialog(ClaimFormActivity.this);
                statusDialog.show();
            }
        };

        // Network I/O runs on a plain background thread, since it may not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpClient client = CustomSSLSocketFactory.getNewHttpClient(ClaimFormActivity.this);
                    String serviceUrl = ClaimFormActivity.this.getString(R.string.claim_data_service_url);
                    HttpPost post = new HttpPost(serviceUrl);

                    HttpEntity entity = getMultipartEntity();
                    post.setEntity(entity);
                    HttpResponse response = client.execute(post);

                    // Only status 200 counts as success; 201 or a redirect code is reported as a
                    // failure.
                    requestSuccess = (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK);

                    sendingDataHandler.post(showSuccessDialog);

                    Log.v("HttpTest", response.getStatusLine().toString());
                } catch (Exception e) {
                    // Any exception while building or sending ends here. It marks the send as
                    // failed and still posts the status runnable, so the progress dialog is
                    // closed.
                    requestSuccess = false;
                    sendingDataHandler.post(showSuccessDialog);
                    e.printStackTrace();
                    Log.e("ClaimFormActivity:", e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Builds the upload body: the security token and customer id come from string resources, and
     * each other text part is read from its view by id at call time. All text parts are encoded as
     * UTF-8 text/plain in browser-compatible mode. Part names do not follow the view names:
     * insuranceNumber carries the vehicle number view, and claimantLicensePlate the opponent city
     * view.
     */
    private HttpEntity getMultipartEntity() {
        Charset charset = Charset.forName("UTF-8");
        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, charset);

        String securityToken = getString(R.string.claim_data_security_token);
        String customerId = getString(R.string.claim_data_customer_id);

        String contactName = ((EditText) findViewById(R.id.cf_name_txt)).getText().toString();
        String contactLastName = ((EditText) findViewById(R.id.cf_lastname_txt)).getText().toString();
        String contactStreet = ((EditText) findViewById(R.id.cf_street_txt)).getText().toString();
        String contactLocation = ((EditText) findViewById(R.id.cf_city_txt)).getText().toString();
        String contactPhone = ((EditText) findViewById(R.id.cf_phone_txt)).getText().toString();
        String contactBirthDate = ((EditText) findViewById(R.id.cf_birthdate_txt)).getText().toString();
        String contactConsultant = ((EditText) findViewById(R.id.cf_consultant_txt)).getText().toString();
        String contactLicenseNum = ((EditText) findViewById(R.id.cf_license_num_txt)).getText().toString();
        String contactVehicleModel = ((EditText) findViewById(R.id.cf_vehicle_model_txt)).getText().toString();
        String contactVehicleNum = ((EditText) findViewById(R.id.cf_vehicle_number_txt)).getText().toString();
        String claimDate = ((EditText) findViewById(R.id.cf_date_txt)).getText().toString();
        String claimLocation = ((EditText) findViewById(R.id.cf_location_txt)).getText().toString();
        String claimDescription = ((EditText) findViewById(R.id.cf_happening_txt)).getText().toString();

        String claimantName = ((EditText) findViewById(R.id.cf_opponent_name_txt)).getText().toString();
        String claimantLastName = ((EditText) findViewById(R.id.cf_opponent_lastname_txt)).getText().toString();
        String claimantPhone = ((EditText) findViewById(R.id.cf_opponent_phone_txt)).getText().toString();
        String claimantLicensePlate = ((EditText) findViewById(R.id.cf_opponent_city_txt)).getText().toString();
        String claimantInsurance = ((EditText) findViewById(R.id.cf_opponent_insurance_txt)).getText().toString();
        String claimantInsuranceNum = ((EditText) findViewById(R.id.cf_opponent_insurance_number_txt)).getText().toString();
        String driverType = ((EditText) findViewById(R.id.cf_driver_type_txt)).getText().toString();
        String damageType = ((EditText) findViewById(R.id.cf_damage_type_txt)).getText().toString();


        multipartEntity.addPart("securityToken", createStringBody(securityToken, charset));
        multipartEntity.addPart("CID", createStringBody(customerId, charset));
        multipartEntity.addPart("typeOfLoss", createStringBody(damageType, charset));
        multipartEntity.addPart("driverType", createStringBody(driverType, charset));
        multipartEntity.addPart("firstName", createStringBody(contactName, charset));
        multipartEntity.addPart("lastName", createStringBody(contactLastName, charset));
        multipartEntity.addPart("street", createStringBody(contactStreet, charset));
        multipartEntity.addPart("city", createStringBody(contactLocation, charset));
        multipartEntity.addPart("businessPhone", createStringBody(contactPhone, charset));
        multipartEntity.addPart("birthday", createStringBody(contactBirthDate, charset));
        multipartEntity.addPart("customerOffice", createStringBody(contactConsultant, charset));
        multipartEntity.addPart("licensePlate", createStringBody(contactLicenseNum, charset));
        multipartEntity.addPart("carModel", createStringBody(contactVehicleModel, charset));
        multipartEntity.addPart("insuranceNumber", createStringBody(contactVehicleNum, charset));
        multipartEntity.addPart("claimDate", createStringBody(claimDate, charset));
        multipartEntity.addPart("claimPlace", createStringBody(claimLocation, charset));
        multipartEntity.addPart("circumstancesDescription", createStringBody(claimDescription, charset));
        multipartEntity.addPart("claimantFirstName", createStringBody(claimantName, charset));
        multipartEntity.addPart("claimantLastName", createStringBody(claimantLastName, charset));
        multipartEntity.addPart("claimantBusinessPhone", createStringBody(claimantPhone, charset));
        multipartEntity.addPart("claimantLicensePlate", createStringBody(claimantLicensePlate, charset));
        multipartEntity.addPart("claimantInsurance", createStringBody(claimantInsurance, charset));
        multipartEntity.addPart("claimantInsuranceNumber", createStringBody(claimantInsuranceNum, charset));

        // Slot i becomes part photo(i+1) when its path is non-empty and the file still exists;
        // with only slot 1 filled, the request carries photo2 and no photo1.
        for (int i = 0; i < imagePaths.length; i++) {
            String imagePath = imagePaths[i];
            if (imagePath != null && !"".equals(imagePath)) {
                File imageFile = new File(imagePath);
                if (imageFile.exists()) {
                    FileBody fileBody = new FileBody(imageFile);
                    multipartEntity.addPart("photo" + (i + 1), fileBody);
                }
            }
        }

        return multipartEntity;
    }

    /**
     * Wraps one text value as a text/plain part. StringBody declares an encoding exception, and if
     * it is thrown the part is null.
     */
    private ContentBody createStringBody(String content, Charset charset) {
        ContentBody contentBody = null;
        try {
            contentBody = new StringBody(content, "text/plain", charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return contentBody;
    }

    @Override
    public void setCustomTitleBar() {
        CustomWindowTitleBarSetter.setTitleBar(this, getCustomTitleBarText());
    }

    @Override
    public void setCustomTitleBar(String titleBarTitle) {
        CustomWindowTitleBarSetter.setTitleBar(this, titleBarTitle);
    }

    /**
     * Receives the address that FetchAddressIntentService sends back; created in onCreate.
     */
    private AddressResultReceiver mResultReceiver;
    private String mAddressOutput;

    /**
     * Body of fetchAddress, called by FetchAddressClosure after the permission aspect lets the
     * call proceed. It asks the fused location client for the last location, and a failure is only
     * logged. The success listener is bound to the activity, so it is not delivered after the
     * activity stops.
     */
    static void fetchAddressBody(final ClaimFormActivity activity, JoinPoint joinPoint) {
        activity.mFusedLocationClient.getLastLocation()
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("Location", "Last location failed", e);
                    }
                })
                .addOnSuccessListener(activity, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        activity.mLastKnownLocation = location;
                        // No known last location ends the lookup silently, and the location field
                        // is left as it is.
                        if (activity.mLastKnownLocation == null) {
                            return;
                        }

                        // Without a platform Geocoder, the address service is not started and a
                        // toast tells the user.
                        if (!Geocoder.isPresent()) {
                            Toast.makeText(activity,
                                    R.string.no_geocoder_available,
                                    Toast.LENGTH_LONG).show();
                            return;
                        }

                        activity.startIntentService();
                    }
                });
    }

    // The location lookup runs through the permission aspect, which asks for the location permission first
    @WithPermissions(permissions = {Manifest.permission.ACCESS_FINE_LOCATION})
    @SuppressLint("MissingPermission")
    public void fetchAddress() {
        try {
            // Same pattern as createPreCameraDialog: the closure state carries this activity and
            // the join point, and the closure calls fetchAddressBody.
            JoinPoint joinPoint = Factory.makeJP(FETCH_ADDRESS_PART, this, this);
            PermissionsManager permissionsManager = PermissionsManager.aspectOf();
            Object[] closureState = {this, joinPoint};
            permissionsManager.weaveJoinPoint(new FetchAddressClosure(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Hands the receiver and the last location to FetchAddressIntentService as extras; the key
     * strings must match the ones the service reads. It is only called after the success callback
     * has checked that the location is not null.
     */
    final void startIntentService() {
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", mResultReceiver);
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", mLastKnownLocation);
        startService(intent);
    }

    private void displayAddressOutput() {
        accidentLocationTxt.setText(mAddressOutput);
    }

    /**
     * Runs on the main-thread Handler given in onCreate. The result code is ignored and only the
     * address string in the bundle is used.
     */
    public class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Display the address string sent from the intent service.
            if (resultData == null) {
                return;
            }
            // A result without the address key yields an empty string, which clears the accident
            // location field.
            mAddressOutput = resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");
            if (mAddressOutput == null) {
                mAddressOutput = "";
            }
            displayAddressOutput();
        }
    }

    public ConsultantData getConsultantData() {
        return consultantData;
    }

    @Override
    public void onTaskCompleted(String address) {
        // A second way to fill the accident location, which leaves mAddressOutput untouched.
        accidentLocationTxt.setText(address);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw rethrow(t), so their code
        // ends in a throw statement.
        throw (T) thrown;
    }

}
