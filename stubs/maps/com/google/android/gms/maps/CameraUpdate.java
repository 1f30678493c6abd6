// Stand-in for the Google Maps SDK (com.google.android.gms.maps): see README.md in this folder. No tiles are
// drawn: the map keeps the markers and the camera it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: a new target and, when set, a new zoom. */
public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
