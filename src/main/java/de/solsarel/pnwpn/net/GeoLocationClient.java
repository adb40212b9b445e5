package de.solsarel.pnwpn.net;

import android.app.Activity;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Lets the page have the device position whenever it asks for it.
 */
public class GeoLocationClient extends WebChromeClient {

    public GeoLocationClient(Activity activity) {
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Allowed for this request only, not remembered.
        callback.invoke(origin, true, false);
    }
}
