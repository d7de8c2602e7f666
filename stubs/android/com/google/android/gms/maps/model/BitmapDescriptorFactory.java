/*
 * Stand-in for the Google Maps Android SDK (play-services-maps), which no registry serves here for
 * the support library. Only the members that the app calls, keeping in memory what is put on the map.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
