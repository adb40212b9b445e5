// Stand-in for Google Play services' OnSuccessListener (com.google.android.gms:play-services-tasks).
// Play services is not on the Robolectric host; the stand-in Task calls it with its result.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
