// Stand-in for the fused location provider (com.google.android.gms.location): see README.md in this folder.
// The location answers from a setting: the system property gms.location, "latitude,longitude"; without it
// there is no location.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FusedLocationProviderClient {
    /** The system property that holds the device's location, "latitude,longitude". */
    public static final String LOCATION_PROPERTY = "gms.location";

    private final Set<LocationCallback> active = Collections.synchronizedSet(new HashSet<>());

    FusedLocationProviderClient(Context context) {
    }

    /** The location from the setting, or null when none is set. */
    public Task<Location> getLastLocation() {
        return Tasks.forResult(currentLocation());
    }

    /**
     * Reports the location from the setting on the looper (the main one when null), as many times as the
     * request's number of updates, one interval apart; without a location it reports it unavailable.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        active.add(callback);
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        int updates = Math.max(1, Math.min(request.getNumUpdates(), 1000));
        for (int i = 0; i < updates; i++) {
            handler.postDelayed(() -> {
                if (!active.contains(callback)) return;
                Location location = currentLocation();
                if (location == null) {
                    callback.onLocationAvailability(new LocationAvailability(false));
                } else {
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                }
            }, i * request.getInterval());
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        active.remove(callback);
        return Tasks.forResult(null);
    }

    private static Location currentLocation() {
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting == null) return null;
        String[] parts = setting.split(",");
        if (parts.length != 2) return null;
        try {
            Location location = new Location("fused");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setTime(System.currentTimeMillis());
            return location;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
