/*
 * Receives whether the user denied or granted location access.
 */
package de.solsarel.pnwpn.activity;

public interface AskLocationCallback {

    void onLocationDenied();

    void onLocationGranted();
}
