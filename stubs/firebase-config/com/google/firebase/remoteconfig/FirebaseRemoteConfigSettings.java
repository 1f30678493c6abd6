// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings: see FirebaseRemoteConfig.java.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final long fetchTimeoutInSeconds;
    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        fetchTimeoutInSeconds = builder.fetchTimeoutInSeconds;
        minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public long getFetchTimeoutInSeconds() {
        return fetchTimeoutInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long fetchTimeoutInSeconds = 60;
        private long minimumFetchIntervalInSeconds = 12 * 60 * 60;

        public Builder setFetchTimeoutInSeconds(long seconds) {
            // Negative seconds are kept here, whereas the library's builder throws
            // IllegalArgumentException.
            fetchTimeoutInSeconds = seconds;
            return this;
        }

        public long getFetchTimeoutInSeconds() {
            return fetchTimeoutInSeconds;
        }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            if (seconds < 0) throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number.");
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public long getMinimumFetchIntervalInSeconds() {
            return minimumFetchIntervalInSeconds;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
