// Stand-in for the fused location provider (com.google.android.gms.location): see README.md in this folder.
// The location answers from a setting: the system property gms.location, "latitude,longitude"; without it
// there is no location.
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
