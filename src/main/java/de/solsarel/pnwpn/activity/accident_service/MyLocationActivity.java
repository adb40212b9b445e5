/*
 * Shows the user's position on a Google map, keeps one marker at the newest fix, and on request
 * turns the last known location into a street address and optionally an SMS with the coordinates.
 * A GoogleApiClient is connected in onCreate and onStart and disconnected in onStop, and
 * onConnected subscribes to one-second updates. The map arrives later in onMapReady, and
 * onLocationChanged draws only once it is there. setUpMapIfNeeded and fetchAddress hand their
 * bodies as closures to the PermissionsManager aspect, and address replies from
 * FetchAddressIntentService reach AddressResultReceiver, which writes them into addressText.
 */
package de.solsarel.pnwpn.activity.accident_service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.livinglifetechway.quickpermissions.annotations.WithPermissions;
import com.livinglifetechway.quickpermissions.aspect.PermissionsManager;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.BaseActivity;
import de.solsarel.pnwpn.maps.FetchAddressIntentService;
import de.solsarel.pnwpn.ui.custom.CustomWindowTitleBar;
import de.solsarel.pnwpn.ui.custom.CustomWindowTitleBarSetter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Top-level activity for the Accident Location-Numbers section of the user interface.
 * <p>
 * Location
 */

public class MyLocationActivity extends BaseActivity implements CustomWindowTitleBar, View.OnClickListener, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, GoogleApiClient.ConnectionCallbacks, OnMapReadyCallback {

    /**
     * Does not run its body directly: it packs the activity and a join point into a
     * SetUpMapIfNeededClosure for the PermissionsManager aspect, so setUpMapIfNeededBody runs only
     * if that aspect runs the closure; any throwable is rethrown unchanged through sneakyThrow.
     */
    @WithPermissions(permissions = {Manifest.permission.ACCESS_FINE_LOCATION})
    @SuppressLint("MissingPermission")
    private void setUpMapIfNeeded() {
        try {
            JoinPoint joinPoint = Factory.makeJP(setUpMapIfNeededJoinPoint, this, this);
            PermissionsManager manager = PermissionsManager.aspectOf();
            Object[] state = {this, joinPoint};
            manager.weaveJoinPoint(new SetUpMapIfNeededClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Requests the map only while onMapReady has not yet stored it; once googleMap is set, later
     * onResume calls skip the request.
     */
    static final void setUpMapIfNeededBody(MyLocationActivity activity, JoinPoint joinPoint) {
        if (activity.googleMap == null) {
            activity.mapFragment.getMapAsync(activity);
        }
    }


    public TextView addressText;

    private Button smsBtn;

    private Button identifyPositionBtn;

    private Button numbersBtn;

    private SupportMapFragment mapFragment;
    /**
     * Receiver registered with this activity to get the response from FetchAddressIntentService.
     */
    private AddressResultReceiver mResultReceiver;

    /**
     * The formatted location address.
     */
    private String mAddressOutput;

    /**
     * Provides the entry point to Google Play services.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Represents a geographical location.
     */
    Location mLastKnownLocation;

    /**
     * Provides access to the last known location.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Null until onMapReady; onLocationChanged and onConnectionSuspended return early while it is
     * null.
     */
    private GoogleMap googleMap;

    /**
     * Rebuilt in every onConnected with a one-second interval and balanced power accuracy.
     */
    private LocationRequest mLocationRequest;

    private Marker marker;

    /**
     * The views and the map fragment are looked up after setContentView. The Handler is created
     * here on the main thread, so onReceiveResult runs there and may touch addressText.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.my_location_page);
        setCustomTitleBar();
        addressText = (TextView) findViewById (R.id.positioning_map_location_address);
        smsBtn = (Button) findViewById (R.id.my_location_sms_btn);
        identifyPositionBtn = (Button) findViewById (R.id.my_location_identify_position_btn);
        numbersBtn = (Button) findViewById (R.id.my_location_numbers_btn);

        smsBtn.setOnClickListener(this);
        identifyPositionBtn.setOnClickListener(this);
        numbersBtn.setOnClickListener(this);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        mResultReceiver = new AddressResultReceiver(new Handler());

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        buildGoogleApiClient();
    }

    /**
     * Registers this activity for both connection callbacks and failures, adds only the
     * LocationServices API and connects at once; the outcome arrives in onConnected or
     * onConnectionFailed.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks (this)
                .addOnConnectionFailedListener (this)
                .addApi (LocationServices.API)
                .build ();
        mGoogleApiClient.connect ();
    }

    @Override
    protected void onStart () {
        super.onStart ();
        // Connects again after onStop; while the client is still connected this does nothing.
        mGoogleApiClient.connect ();
    }

    @Override
    protected void onResume () {
        super.onResume ();
        setUpMapIfNeeded();
    }

    @Override
    protected void onStop () {
        super.onStop ();
        // Location updates end with the screen; onConnected asks for them again after onStart.
        if (mGoogleApiClient.isConnected ()) {
            LocationServices.FusedLocationApi.removeLocationUpdates (mGoogleApiClient, this);
        }
        mGoogleApiClient.disconnect ();
    }

    @Override
    public String getCustomTitleBarText () {
        return getString (R.string.my_location_titlebar_text);
    }

    @Override
    public void setCustomTitleBar () {
        CustomWindowTitleBarSetter.setTitleBar(this, getCustomTitleBarText ());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged (hasFocus);
    }

    @Override
    public void onClick(View v) {
        // The SMS and position buttons share fetchAddress and differ only in the flag; true also
        // sends an SMS once the address lookup has started.
        switch (v.getId ()){
            case R.id.my_location_sms_btn:
                fetchAddress(true);
                break;
            case R.id.my_location_identify_position_btn:
                fetchAddress(false);
                break;
            case R.id.my_location_numbers_btn:
                startActivity (new Intent (MyLocationActivity.this, EmergencyNumbersActivity.class));
                break;
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Works like setUpMapIfNeeded, but the join point also carries the flag. The state order must
     * match the casts in FetchAddressClosure.run: activity, flag, join point.
     */
    @WithPermissions(permissions = {Manifest.permission.ACCESS_FINE_LOCATION})
    @SuppressLint("MissingPermission")
    public void fetchAddress(final Boolean sendSms) {
        try {
            JoinPoint joinPoint = Factory.makeJP(fetchAddressJoinPoint, this, this, sendSms);
            PermissionsManager manager = PermissionsManager.aspectOf();
            Object[] state = {this, sendSms, joinPoint};
            manager.weaveJoinPoint(new FetchAddressClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Asks the fused client for its last location, and a failure is only logged. The success
     * listener is bound to the activity, so the Task API removes it when the activity stops. A
     * null fix ends the call, and without a Geocoder a toast is shown instead. Otherwise the
     * address service starts, followed by the SMS when sendSms is true.
     */
    static final void fetchAddressBody(final MyLocationActivity activity, final Boolean sendSms, JoinPoint joinPoint) {
        activity.mFusedLocationClient.getLastLocation ()
                            .addOnFailureListener(new OnFailureListener () {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.d("Location", "Last location failed", e);
                                }
                            })
                            .addOnSuccessListener (activity, new OnSuccessListener<Location> () {
                                @Override
                                public void onSuccess(Location location) {
                                    activity.mLastKnownLocation = location;

                                    if (activity.mLastKnownLocation == null) {
                                        return;
                                    }

                                    if (!Geocoder.isPresent()) {
                                        Toast.makeText (activity,
                                                "No geocoder available.", Toast.LENGTH_LONG).show ();
                                        return;
                                    }

                                    // startIntentService reads mLastKnownLocation, so the
                                    // assignment above must come before this call.
                                    activity.startIntentService();

                                    if (sendSms) {
                                        activity.sendSms (location);
                                    }
                                }
                            });

    }

    /**
     * Opens an SMS composer whose body is latitude, comma, longitude, e.g. a fix at 52.52, 13.405
     * gives "52.52, 13.405". If no app handles the intent, a short toast is shown and nothing else
     * happens.
     */
    final void sendSms(Location location) {
        try
        {
            Intent smsIntent = new Intent (Intent.ACTION_VIEW);
            smsIntent.putExtra("sms_body", location.getLatitude() + ", " + location.getLongitude());
            smsIntent.setType ("vnd.android-dir/mms-sms");
            startActivity (smsIntent);
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText (this, "Error happened while trying to send sms", Toast.LENGTH_SHORT).show ();
        }
    }

    /**
     * Runs on every connect, including after onStart reconnects, so a fresh request is built each
     * time. Updates every 1000 ms are requested only if fine location is already granted;
     * otherwise nothing is requested until the next connection.
     */
    @Override
    public void onConnected (Bundle connectionHint) {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates (mGoogleApiClient, mLocationRequest, this);
        }
    }

    /**
     * If the map is ready, repeats the setup from onMapReady: terrain type and the my-location
     * layer.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        if (googleMap == null) {
            return;
        }
        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            }
        } else {

            googleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Keeps a single marker: the previous one is removed before a new one is added at the latest
     * fix. Zoom level 11 is used. A fix before onMapReady only updates mLastKnownLocation.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLastKnownLocation = location;
        if (googleMap == null) {
            return;
        }
        if (marker != null){
            marker.remove();
        }
        LatLng latLng = new LatLng (location.getLatitude (), location.getLongitude ());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("Current Position");
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker (BitmapDescriptorFactory.HUE_RED));
        marker = googleMap.addMarker (markerOptions);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,11));
    }

    /**
     * Storing the map lets onLocationChanged draw from the next fix on and makes
     * setUpMapIfNeededBody skip further requests.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        // Below API 23 permissions are granted at install time, so the else branch enables the
        // layer without a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            }
        } else {

            googleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * As an inner class it writes straight into the activity's mAddressOutput and addressText; the
     * Handler passed in decides the thread, and resultCode is ignored.
     */
    public class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super (handler);
        }

        /**
         *  Receives data sent from FetchAddressIntentService and updates the address text.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Display the address string sent from the intent service.
            if (resultData == null) {
                // A null bundle leaves the previously shown address in place.
                return;
            }

            mAddressOutput = resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");
            // A reply without this key clears the shown address to an empty string.
            if (mAddressOutput == null) {
                mAddressOutput = "";
            }
            displayAddressOutput();
        }
    }

    /**
     * Updates the address in the UI.
     */
    private void displayAddressOutput() {
        addressText.setText(mAddressOutput);
    }

    /**
     * Sends the receiver and mLastKnownLocation as extras; any reply the service sends through
     * that receiver ends up in onReceiveResult.
     */
    final void startIntentService() {
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra( "com.google.android.gms.location.sample.locationaddress.RECEIVER", mResultReceiver);
        intent.putExtra( "com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", mLastKnownLocation);
        startService(intent);
    }



    //--------------- ASPECTJ -------------------------------------------------------

    private static JoinPoint.StaticPart setUpMapIfNeededJoinPoint = null;
    private static JoinPoint.StaticPart fetchAddressJoinPoint = null;

    static {
        // This block comes after the field declarations because Java runs static initializers in
        // textual order; placed earlier, the null initializers would overwrite what initJoinPoints
        // sets.
        initJoinPoints();
    }

    /**
     * Builds one static join-point part per guarded method, describing it as a method execution
     * with its name, declaring class, parameter type and name, and void return; each makeJP call
     * in setUpMapIfNeeded and fetchAddress reuses these.
     */
    private static void initJoinPoints(){
        Factory factory = new Factory("MyLocationActivity.java", MyLocationActivity.class);
        setUpMapIfNeededJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setUpMapIfNeeded", "de.solsarel.pnwpn.activity.accident_service.MyLocationActivity", "", "", "", "void"), 107);
        fetchAddressJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchAddress", "de.solsarel.pnwpn.activity.accident_service.MyLocationActivity", "java.lang.Boolean", "sendSms", "", "void"), 154);
    }

    /**
     * Rethrows any throwable without wrapping it, as checked exceptions are not declared here.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
