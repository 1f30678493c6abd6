// Stand-in for the Google Maps SDK (com.google.android.gms.maps): see README.md in this folder. No tiles are
// drawn: the map keeps the markers and the camera it is given.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
