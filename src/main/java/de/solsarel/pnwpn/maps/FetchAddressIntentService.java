/*
 * An IntentService whose onHandleIntent runs on a worker thread: it reads a ResultReceiver and a
 * Location from the intent extras and asks the Geocoder for one address. The result goes back
 * through deliverResultToReceiver: code 0 with the joined address lines, or code 1 with an error
 * text from resources.
 */
package de.solsarel.pnwpn.maps;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.solsarel.pnwpn.R;

/**
 * Looks up the address of a location with the platform Geocoder, off the main thread, and sends
 * it to the caller's ResultReceiver: the address lines, one a line, or an error text.
 */
public class FetchAddressIntentService extends IntentService {

    private static final int SUCCESS_RESULT = 0;
    private static final int FAILURE_RESULT = 1;

    /**
     * The extra and result keys are all built from this prefix; the sender of the intent and the
     * receiver of the result must use exactly these strings.
     */
    private static final String PACKAGE_NAME = "com.google.android.gms.location.sample.locationaddress";
    private static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    private static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    private static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        Location location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);

        List<Address> addresses = null;
        String errorMessage = null;
        try {
            // Asks for at most one result; getFromLocation blocks, which is fine on the service's
            // worker thread.
            addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            // No network, or the geocoder's service is not reachable.
            errorMessage = getString(R.string.service_not_available);
        } catch (IllegalArgumentException e) {
            // The Geocoder throws this for a latitude outside -90..90 or a longitude outside
            // -180..180.
            errorMessage = getString(R.string.invalid_lat_long_used);
        }

        // A null or empty list with no exception means nothing was found; an exception's message,
        // once set, is kept and sent instead.
        if (addresses == null || addresses.isEmpty()) {
            if (errorMessage == null) {
                errorMessage = getString(R.string.no_address_found);
            }
            deliverResultToReceiver(receiver, FAILURE_RESULT, errorMessage);
        } else {
            Address address = addresses.get(0);
            List<String> lines = new ArrayList<>();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                lines.add(address.getAddressLine(i));
            }
            deliverResultToReceiver(receiver, SUCCESS_RESULT, TextUtils.join("\n", lines));
        }
    }

    /**
     * The message always travels under RESULT_DATA_KEY; the result code tells success from
     * failure.
     */
    private void deliverResultToReceiver(ResultReceiver receiver, int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_DATA_KEY, message);
        receiver.send(resultCode, bundle);
    }
}
