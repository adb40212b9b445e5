/*
 * Tests MyLocationActivity against Robolectric's LocationManager and a Geocoder shadow. Before
 * each test GPS is on, with a last known location at 50.9413, 6.9583. Tests grant or withhold
 * fine-location permission and then check several things. The address lookup runs in
 * FetchAddressIntentService and answers through the main looper. The single map marker follows
 * location updates. Updates stop and resume with the activity. The SMS and emergency-number
 * buttons start their screens, and the permission request replaces the lookup when access is
 * missing.
 */
package de.solsarel.pnwpn.activity.accident_service;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.maps.FetchAddressIntentService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyLocationActivityTest.CologneGeocoder.class)
public class MyLocationActivityTest {

    /** A geocoder that knows the address of one position only. */
    @Implements(Geocoder.class)
    public static class CologneGeocoder {
        /**
         * Reporting a geocoder as present lets the activity go ahead with the lookup at all.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The comparison is exact, so only the default position yields an address. Any other
            // position, such as 1.0, 2.0, gets an empty list, which leads to the no_address_found
            // text.
            if (latitude != 50.9413 || longitude != 6.9583) {
                return Collections.emptyList();
            }
            // The two address lines come back joined with a newline in the activity's text, as the
            // first test asserts.
            Address address = new Address(Locale.GERMANY);
            address.setAddressLine(0, "Domkloster 4");
            address.setAddressLine(1, "50667 Köln");
            return Collections.singletonList(address);
        }
    }

    /**
     * The test application, used for granting permissions and for reading the services that were
     * started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private LocationManager locationManager;

    @Before
    public void gpsOnWithKnownLocation() {
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The time of 1000 ms is earlier than every location the update tests simulate.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps(50.9413, 6.9583, 1000));
    }

    /**
     * setTime takes milliseconds and setElapsedRealtimeNanos takes nanoseconds, so time is
     * multiplied by 1_000_000; for example 9000 ms becomes 9_000_000_000 ns and both clocks agree.
     */
    private static Location gps(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1_000_000L);
        return location;
    }

    /**
     * The permission is granted before building, so the activity already has it while it starts.
     */
    private MyLocationActivity startWithPermission() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(MyLocationActivity.class).setup().get();
    }

    /** Runs the address service the activity started, as Android would, and delivers its answer. */
    private void runAddressService() {
        // The activity only asks for the service to start, and Robolectric records the intent
        // without running it. The test builds the service from that intent and runs handleIntent
        // on the test thread. Idling the main looper then delivers the answer to the activity.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(FetchAddressIntentService.class, service).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void identifyPositionShowsTheAddressOfTheLastLocation() {
        MyLocationActivity activity = startWithPermission();

        activity.findViewById(R.id.my_location_identify_position_btn).performClick();
        runAddressService();

        assertEquals("Domkloster 4\n50667 Köln", activity.addressText.getText().toString());
    }

    @Test
    public void positionWithoutAddressShowsTheError() {
        // Replaces the default location with 1.0, 2.0, a position the geocoder shadow does not
        // know.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps(1.0, 2.0, 1000));
        MyLocationActivity activity = startWithPermission();

        activity.findViewById(R.id.my_location_identify_position_btn).performClick();
        runAddressService();

        assertEquals(activity.getString(R.string.no_address_found), activity.addressText.getText().toString());
    }

    @Test
    public void locationUpdatesMoveTheSingleMarker() {
        MyLocationActivity activity = startWithPermission();
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] map = new GoogleMap[1];
        // A one-element array holds the map, because a lambda can only assign to elements of an
        // effectively final variable.
        fragment.getMapAsync(googleMap -> map[0] = googleMap);

        // Two updates, at 2000 ms and 9000 ms. Exactly one marker, at the later position and with
        // the camera there, shows the marker is moved rather than added.
        shadowOf(locationManager).simulateLocation(gps(50.94, 6.95, 2000));
        shadowOf(locationManager).simulateLocation(gps(48.14, 11.58, 9000));
        shadowOf(Looper.getMainLooper()).idle();

        List<Marker> markers = map[0].getMarkers();
        assertEquals(1, markers.size());
        assertEquals(48.14, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(11.58, markers.get(0).getPosition().longitude, 1e-9);
        assertEquals(48.14, map[0].getCameraTarget().latitude, 1e-9);
    }

    @Test
    public void updatesStopWithTheScreenAndStartAgainWithIt() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        ActivityController<MyLocationActivity> controller = Robolectric.buildActivity(MyLocationActivity.class).setup();
        SupportMapFragment fragment = (SupportMapFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(googleMap -> map[0] = googleMap);

        // An update sent while the activity is paused and stopped must leave the map without
        // markers.
        controller.pause().stop();
        shadowOf(locationManager).simulateLocation(gps(48.14, 11.58, 2000));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map[0].getMarkers().isEmpty());

        // After restart and resume, updates arrive again and one marker appears.
        controller.restart().resume();
        shadowOf(locationManager).simulateLocation(gps(48.14, 11.58, 3000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, map[0].getMarkers().size());
    }

    @Test
    public void smsButtonOpensTheComposerWithThePosition() {
        MyLocationActivity activity = startWithPermission();

        activity.findViewById(R.id.my_location_sms_btn).performClick();

        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        // The SMS body is the last known location written as "latitude, longitude".
        assertEquals("50.9413, 6.9583", sms.getStringExtra("sms_body"));
    }

    @Test
    public void numbersButtonOpensEmergencyNumbers() {
        MyLocationActivity activity = startWithPermission();

        activity.findViewById(R.id.my_location_numbers_btn).performClick();

        assertEquals(EmergencyNumbersActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutPermissionTheLookupAsksForItAndDoesNotRun() {
        MyLocationActivity activity = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
        // The request already made while the activity started; the click must make a separate one.
        ShadowActivity.PermissionsRequest onResume = shadowOf(activity).getLastRequestedPermission();

        activity.findViewById(R.id.my_location_identify_position_btn).performClick();

        ShadowActivity.PermissionsRequest onClick = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(onResume, onClick);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, onClick.requestedPermissions);
        // Without permission the address service is never started.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
