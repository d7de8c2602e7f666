/*
 * Stand-in for the Google Maps Android SDK (play-services-maps), which no registry serves here for
 * the support library. Only the members that the app calls, keeping in memory what is put on the map.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
