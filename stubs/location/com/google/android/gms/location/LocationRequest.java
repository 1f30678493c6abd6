// Stand-in for the fused location provider (com.google.android.gms.location): see README.md in this folder.
// The location answers from a setting: the system property gms.location, "latitude,longitude"; without it
// there is no location.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    private long interval = 3_600_000L;
    private long fastestInterval = 600_000L;
    private long maxWaitTime;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private int numUpdates = Integer.MAX_VALUE;
    private float smallestDisplacement;
    private boolean waitForAccurateLocation;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        // The library also sets the fastest interval to a sixth of this unless one was set, and
        // rejects negatives; this stub does neither.
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public LocationRequest setMaxWaitTime(long millis) {
        maxWaitTime = millis;
        return this;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    public LocationRequest setPriority(int priority) {
        // Any value is accepted, whereas the library rejects an unknown priority.
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        if (numUpdates <= 0) throw new IllegalArgumentException("invalid numUpdates: " + numUpdates);
        this.numUpdates = numUpdates;
        return this;
    }

    public int getNumUpdates() {
        return numUpdates;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    public LocationRequest setWaitForAccurateLocation(boolean wait) {
        waitForAccurateLocation = wait;
        return this;
    }

    public boolean isWaitForAccurateLocation() {
        return waitForAccurateLocation;
    }
}
