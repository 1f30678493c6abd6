/*
 * Shows one location on a Google map in a screen fragment, with a title, address text and an
 * optional pin. The factory puts the coordinates, address and pin flag into a MapUIModel in the
 * arguments bundle, next to a request key, and the view model is built lazily from that model.
 * Once the view exists, a child SupportMapFragment is added and requests the map asynchronously;
 * onMapReady then centres, zooms and confines the camera to the point. Closing posts an empty
 * result under the request key.
 */
package app.mapscreen

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.base.BaseScreenFragment
import app.catalog.LabelProvider
import app.core.ServiceLocator
import app.map.MapUIModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.mbdiffusion.machineryzone.R
import keyed.codes.CodeKey

class LocationMapFragment : BaseScreenFragment(), OnMapReadyCallback {

    companion object Factory {
        fun newInstance(
            latitude: Double?,
            longitude: Double?,
            addressDescription: String?,
            showPin: Boolean?,
            requestKey: String,
        ): LocationMapFragment =
            LocationMapFragment().apply {
                arguments = bundleOf(
                    "MapFragment_REQUEST_KEY" to requestKey,
                    "MapFragment_UI_MODEL_KEY" to MapUIModel(
                        latitude = latitude,
                        longitude = longitude,
                        addressDescription = addressDescription,
                        showPin = showPin,
                    ),
                )
            }
    }

    /**
     * Read on first use and throws if the arguments lack a request key, so the arguments must
     * carry one, as newInstance sets.
     */
    private val f_requestKey by lazy {
        requireNotNull(arguments?.getString("MapFragment_REQUEST_KEY"))
    }

    /**
     * The factory fails if the Parcelable model is missing from arguments, and this fragment
     * serves as the saved-state owner.
     */
    private val viewModel: MapViewModel by viewModels {
        MapViewModel.MapViewModelFactory(
            requireNotNull(arguments?.getParcelable<MapUIModel>("MapFragment_UI_MODEL_KEY")),
            this,
        )
    }
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: LocationMapBinding? = null
    private val binding get() = _binding!!
    private lateinit var mapFragment: SupportMapFragment

    override fun getToolbarTitle(context: Context): String =
        LabelProvider.getLabel(CodeKey.mapToolbarTitle.key)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = LocationMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this._binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMap()
    }

    override fun onCloseClicked() {
        setFragmentResult(f_requestKey, bundleOf())
    }

    private fun setupMap() {
        // Without an attached activity no map fragment is created, so mapFragment stays
        // uninitialised and no map request is made.
        if (activity != null) {
            mapFragment = SupportMapFragment()
            mapFragment.getMapAsync(this)

            // Uses the child fragment manager and replaces whatever already occupies R.id.map.
            childFragmentManager
                .beginTransaction()
                .replace(R.id.map, mapFragment)
                .commit()
        }
        binding.title.text = LabelProvider.getLabel(CodeKey.mapTitle.key)

        binding.address.text = viewModel.address.orEmpty()
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        val lat = viewModel.latitude
        val lng = viewModel.longitude

        // If either coordinate is missing, the map keeps its default camera and gets no marker.
        if (lat != null && lng != null) {
            val location = LatLng(lat, lng)
            // A bounds from (48.8, 2.3) to (48.8, 2.3) has that same point as its centre, so the
            // zoom-15 move lands on the location and the camera target is locked there.
            val bounds = LatLngBounds(location, location)

            if (viewModel.isShowPin() && googleMap != null) {
                val markerOptions = MarkerOptions().position(location)
                googleMap.addMarker(markerOptions)
            }
            googleMap?.moveCamera(CameraUpdateFactory.newLatLng(location))
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.center, 15f))
            googleMap?.setLatLngBoundsForCameraTarget(bounds)
        }
    }
}
