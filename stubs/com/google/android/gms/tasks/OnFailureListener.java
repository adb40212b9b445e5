// Stand-in for Google Play services' OnFailureListener (com.google.android.gms:play-services-tasks).
// Play services is not on the Robolectric host; the stand-in Task calls it with its error.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
