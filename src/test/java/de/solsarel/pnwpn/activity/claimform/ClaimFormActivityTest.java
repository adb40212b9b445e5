/*
 * Drives the claim form screen end to end under Robolectric. Each test first saves master data
 * through EntityHelper: personal data, a consultant and any number of vehicles. The form's
 * prefill, its car picker and its consultant prompt all depend on what was stored before start()
 * runs. Dialogs are reached through the shadows' latest-dialog accessors, and most clicks are
 * followed by idling the main looper so that posted callbacks run before the assertions. The
 * sending tests either start a local ClaimIntakeServer on the port of the configured service URL
 * or leave it down, and then read the status alert the form shows.
 */
package de.solsarel.pnwpn.activity.claimform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import de.solsarel.claimservice.ClaimIntakeServer;
import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.context.ApplicationContext;
import de.solsarel.pnwpn.activity.accident_service.MyLocationActivityTest;
import de.solsarel.pnwpn.maps.FetchAddressIntentService;
import de.solsarel.pnwpn.persistence.entity.ClaimData;
import de.solsarel.pnwpn.persistence.entity.ConsultantData;
import de.solsarel.pnwpn.persistence.entity.PersonalData;
import de.solsarel.pnwpn.persistence.entity.VehicleData;
import rs.codecentric.android.persistence.EntityHelper;

/**
 * The shadow registered here applies to every test in the class, not only to the location test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyLocationActivityTest.CologneGeocoder.class)
public class ClaimFormActivityTest {

    /**
     * This is cast to the app's ApplicationContext because EntityHelper is built from it. The same
     * instance serves both storing entities and reading them back in assertions.
     */
    private final ApplicationContext app = (ApplicationContext) RuntimeEnvironment.getApplication();
    /**
     * start() sets this, so it always refers to the most recently started activity. Tests that
     * pause or restart the form go through it.
     */
    private ActivityController<ClaimFormActivity> controller;

    /**
     * A new EntityHelper is built for each call, and saveOrUpdate writes the entity at once.
     */
    private <T> void store(Class<T> type, T entity) {
        new EntityHelper<T>(app, type).saveOrUpdate(entity);
    }

    /**
     * Each city becomes one vehicle whose model is "Golf " plus the city. For example, "K" gives
     * license text "K" and model "Golf K" on the form. With no arguments, only the person and the
     * consultant are stored.
     */
    private void storeMasterData(String... vehicleCities) {
        PersonalData person = new PersonalData();
        person.firstName = "Max";
        person.lastName = "Muster";
        person.address = "Hauptstr. 1";
        person.city = "50667 Köln";
        store(PersonalData.class, person);
        ConsultantData consultant = new ConsultantData();
        consultant.name = "Agentur Meier";
        store(ConsultantData.class, consultant);
        for (String city : vehicleCities) {
            VehicleData vehicle = new VehicleData();
            vehicle.vehicleCity = city;
            vehicle.vehicleModel = "Golf " + city;
            store(VehicleData.class, vehicle);
        }
    }

    /**
     * setup runs create, start and resume, so the prefill and any dialog opened during start-up
     * already exist when this returns.
     */
    private ClaimFormActivity start() {
        controller = Robolectric.buildActivity(ClaimFormActivity.class).setup();
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Idling after the click lets the dismiss and result callbacks the dialog posted run before
     * the caller inspects the form.
     */
    private static void clickAndIdle(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends only an ACTION_UP at the origin. The date, type and section-title fields are driven
     * through this rather than through performClick.
     */
    private static void touch(Activity activity, int id) {
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With a single stored vehicle the form fills it in directly. No car picker is needed, so no
     * dialog is clicked.
     */
    @Test
    public void opensPrefilledFromPersonalDataConsultantAndTheOnlyVehicle() {
        storeMasterData("K");
        ClaimFormActivity activity = start();

        assertEquals("Max", text(activity, R.id.cf_name_txt));
        assertEquals("Agentur Meier", text(activity, R.id.cf_consultant_txt));
        assertEquals("K", text(activity, R.id.cf_license_num_txt));
        assertEquals("Golf K", text(activity, R.id.cf_vehicle_model_txt));
    }

    @Test
    public void withTwoVehiclesTheCarPickerFillsTheChosenOne() {
        storeMasterData("K", "BN");
        ClaimFormActivity activity = start();

        // Item 1 is the second stored vehicle, "BN". Its city and model must replace whatever the
        // form showed before the choice.
        shadowOf(latestAlert()).clickOnItem(1);

        assertEquals("BN", text(activity, R.id.cf_license_num_txt));
        assertEquals("Golf BN", text(activity, R.id.cf_vehicle_model_txt));
    }

    @Test
    public void withNoConsultantTheFirstOpeningAsksToChooseOne() {
        // No consultant is stored, so opening the form raises the prompt whose message is the
        // access_internet dialog text.
        ClaimFormActivity activity = start();

        assertEquals(activity.getString(R.string.access_internet_dialog_message), message(latestAlert()));
    }

    @Test
    public void draftIsKeptAsClaimOneUntilDeleted() {
        ClaimFormActivity activity = start();
        activity.accidentDescTxt.setText("Auffahrunfall");
        // Destroying and starting again shows that the typed description is stored as the draft
        // and is not only kept in the view.
        controller.pause().stop().destroy();

        activity = start();
        assertEquals("Auffahrunfall", text(activity, R.id.cf_happening_txt));

        activity.findViewById(R.id.cf_delete_data_btn).performClick();
        clickAndIdle(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE));
        // Pausing after the confirmed delete writes the emptied form back. Row id 1 must then
        // still exist with an empty description, so deleting empties the draft rather than
        // removing its row.
        controller.pause();

        assertEquals("", text(activity, R.id.cf_happening_txt));
        assertEquals("", new EntityHelper<>(app, ClaimData.class).findById(1L).accidentDescription);
    }

    @Test
    public void pickersWriteDateDriverTypeAndDamageType() {
        ClaimFormActivity activity = start();

        touch(activity, R.id.cf_date_txt);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March and the field must read
        // "05.03.2024".
        datePicker.updateDate(2024, 2, 5);
        clickAndIdle(datePicker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        touch(activity, R.id.cf_driver_type_txt);
        // In the driver-type list, item 1 is the spouse or life-partner entry. In the damage-type
        // list, item 0 is the liability claim.
        shadowOf(latestAlert()).clickOnItem(1);
        touch(activity, R.id.cf_damage_type_txt);
        shadowOf(latestAlert()).clickOnItem(0);

        assertEquals("05.03.2024", text(activity, R.id.cf_date_txt));
        assertEquals("Ehe- oder Lebenspartner", text(activity, R.id.cf_driver_type_txt));
        assertEquals("KFZ-Haftpflichtschaden", text(activity, R.id.cf_damage_type_txt));
    }

    @Test
    public void sendingNeedsBothCheckBoxesAndTheRequiredFields() {
        ClaimFormActivity activity = start();
        touch(activity, R.id.cf_damage_type_txt);
        shadowOf(latestAlert()).clickOnItem(0);

        // Neither consultant checkbox is ticked yet, so sending only raises the email-consent
        // alert.
        activity.sendClaimFormBtn.performClick();
        assertEquals(activity.getString(R.string.alert_send_email_msg), message(latestAlert()));

        confirmSending(activity);
        String validation = message(latestAlert());
        assertTrue(validation.startsWith(activity.getString(R.string.validation_message)));
        assertTrue(validation.contains(activity.getString(R.string.insurance_holder_name) + "\n"));
        // Each missing field ends with a newline in the validation message. A liability claim also
        // requires the opponent's vehicle city, so that entry is expected with the opponent title
        // before it.
        assertTrue(validation.contains(activity.getString(R.string.accident_opponent_title) + " " + activity.getString(R.string.vehicle_city) + "\n"));
    }

    /**
     * Ticks both consultant checkboxes before clicking send. The confirmation alert then appears,
     * and its positive button starts validation or sending.
     */
    private static void confirmSending(ClaimFormActivity activity) {
        activity.findViewById(R.id.consultant_chk1).performClick();
        activity.findViewById(R.id.consultant_chk2).performClick();
        activity.sendClaimFormBtn.performClick();
        clickAndIdle(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Fills the form, sends it and waits for the status dialog; returns its message. */
    private String sendCompleteForm(ClaimFormActivity activity) throws InterruptedException {
        confirmSending(activity);
        // Waits in real time, at most 200 rounds of 50 ms (about 10 s), while the progress dialog
        // is showing. Each round idles the main looper so the form's completion callback can
        // dismiss the dialog and post the status alert.
        for (int i = 0; i < 200 && activity.progressDialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return message(latestAlert());
    }

    @Test
    public void completeFormWithCameraAndAlbumPhotosReachesTheClaimService() throws Exception {
        storeMasterData("K");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting both permissions and the camera feature lets the photo dialog offer the camera
        // path instead of refusing it.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ClaimFormActivity activity = start();
        touch(activity, R.id.claim_form_accident_data_title);
        activity.claimantLicenseTxt.setText("BN-XY 12");

        activity.photoBtn1.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_photo_btn).performClick();
        // The camera request is started for a result. Its EXTRA_OUTPUT must be the FileProvider
        // content URI named after activity.imageFile.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.example.android.fileprovider.vgh/pictures/" + activity.imageFile.getName(), output.toString());
        // A 40x30 JPEG is written into the target file before RESULT_OK is delivered, so the form
        // finds a decodable image where the camera would have saved one.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", activity.imageFile);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        activity.photoBtn2.performClick();
        File album = new File(app.getCacheDir(), "album.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", album);
        // The album path is fed straight into onActivityResult with SELECT_PICTURE and a file URI
        // as the intent data.
        activity.onActivityResult(ClaimFormActivity.SELECT_PICTURE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        assertTrue(activity.photoBtn1.getBackground() instanceof BitmapDrawable);
        assertTrue(activity.photoBtn2.getBackground() instanceof BitmapDrawable);

        File claims = Files.createTempDirectory("claims").toFile();
        // The server listens on the port of the app's configured service URL and writes each
        // received claim into the temporary directory.
        ClaimIntakeServer server = new ClaimIntakeServer(Uri.parse(activity.getString(R.string.claim_data_service_url)).getPort(), claims);
        server.start();
        try {
            assertEquals(activity.getString(R.string.request_status_ok), sendCompleteForm(activity));
        } finally {
            server.stop();
        }
        // The first received claim lands in claim-1. It holds fields.txt plus the two photos,
        // which is three entries in all.
        File claim = new File(claims, "claim-1");
        String fields = new String(Files.readAllBytes(new File(claim, "fields.txt").toPath()), "UTF-8");
        // The stored vehicle's city arrives as licensePlate=K, next to the typed claimant plate
        // and the personal data.
        assertTrue(fields.contains("firstName=Max\n") && fields.contains("city=50667 Köln\n")
                && fields.contains("licensePlate=K\n") && fields.contains("claimantLicensePlate=BN-XY 12\n"));
        assertEquals(3, claim.list().length);
        for (int i = 0; i < 2; i++) {
            File photo = new File(activity.imagePaths[i]);
            // Each uploaded photo is named "photo" plus its 1-based index, an underscore and the
            // original file name. It must match the file at imagePaths byte for byte.
            assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(claim, "photo" + (i + 1) + "_" + photo.getName()).toPath()));
        }
    }

    @Test
    public void withTheClaimServiceDownTheStatusSaysItFailed() throws Exception {
        storeMasterData("K");
        ClaimFormActivity activity = start();
        // A comprehensive-cover claim has no accident opponent.
        touch(activity, R.id.cf_damage_type_txt);
        shadowOf(latestAlert()).clickOnItem(1);

        // No ClaimIntakeServer is started in this test, so the request has nothing to reach and
        // the status alert must report failure.
        assertEquals(activity.getString(R.string.request_status_not_ok), sendCompleteForm(activity));
    }

    @Test
    public void locationButtonFillsTheAccidentLocationWithTheAddress() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled with a fixed last known location, and fine-location permission is granted
        // before the form starts.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(50.9413);
        location.setLongitude(6.9583);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ClaimFormActivity activity = start();

        activity.refreshLocBtn.performClick();
        Intent service = shadowOf(app).getNextStartedService();
        // The refresh button only starts FetchAddressIntentService. The test builds that service
        // from the captured intent and handles it synchronously, then idles so the address result
        // reaches the form.
        Robolectric.buildIntentService(FetchAddressIntentService.class, service).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Domkloster 4\n50667 Köln", text(activity, R.id.cf_location_txt));
    }
}
