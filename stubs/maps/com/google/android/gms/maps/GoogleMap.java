// Stand-in for the Google Maps SDK (com.google.android.gms.maps): see README.md in this folder. No tiles are
// drawn: the map keeps the markers and the camera it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private LatLngBounds targetBounds;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        return marker;
    }

    /** The markers added so far and not removed. */
    public List<Marker> getMarkers() {
        List<Marker> shown = new ArrayList<>();
        for (Marker marker : markers) if (!marker.isRemoved()) shown.add(marker);
        return shown;
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = update.zoom != null ? update.zoom : camera.zoom;
        camera = new CameraPosition(clamp(target), zoom);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Keeps the camera target inside the bounds from now on; null lifts the limit. */
    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        targetBounds = bounds;
        camera = new CameraPosition(clamp(camera.target), camera.zoom);
    }

    private LatLng clamp(LatLng target) {
        if (targetBounds == null) return target;
        double lat = Math.max(targetBounds.southwest.latitude, Math.min(targetBounds.northeast.latitude, target.latitude));
        double lng = Math.max(targetBounds.southwest.longitude, Math.min(targetBounds.northeast.longitude, target.longitude));
        return new LatLng(lat, lng);
    }
}
