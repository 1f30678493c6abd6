// Stand-in for the fused location provider (com.google.android.gms.location): see README.md in this folder.
// The location answers from a setting: the system property gms.location, "latitude,longitude"; without it
// there is no location.
package com.google.android.gms.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(new ArrayList<>(locations));
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations == null ? Collections.emptyList() : locations);
    }

    public List<Location> getLocations() {
        return locations;
    }

    /** The newest location, or null when there is none. */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
