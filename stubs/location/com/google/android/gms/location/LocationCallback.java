// Stand-in for the fused location provider (com.google.android.gms.location): see README.md in this folder.
// The location answers from a setting: the system property gms.location, "latitude,longitude"; without it
// there is no location.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
