// Stand-in for the Google Maps SDK (com.google.android.gms.maps): see README.md in this folder. No tiles are
// drawn: the map keeps the markers and the camera it is given.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** Hands its map to each getMapAsync callback, on the main thread, once its view exists. */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private boolean ready;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (ready) {
            requireView().post(() -> callback.onMapReady(map));
        } else {
            pending.add(callback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ready = true;
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : callbacks) view.post(() -> callback.onMapReady(map));
    }

    @Override
    public void onDestroyView() {
        ready = false;
        super.onDestroyView();
    }
}
