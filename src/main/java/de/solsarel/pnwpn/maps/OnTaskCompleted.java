package de.solsarel.pnwpn.maps;

/**
 * Told the address found for a location.
 */
public interface OnTaskCompleted {

    void onTaskCompleted(String address);
}
