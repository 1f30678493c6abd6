/*
 * Shows the location section of an ad and opens a full-screen map when its button is tapped. Every
 * state from the shared view model rebuilds the map card through AdMapViewModel, and only a
 * success state makes the section visible. A button tap goes to AdMapViewModel.onMapRequested,
 * which emits a ShowMapAction; the fragment tracks an event and pushes a LocationMapFragment. A
 * result posted under MAP_REQUEST_KEY pops that map again. onViewCreated sets the result listener,
 * the card listener and the flow collectors in that order.
 */
package ad.location

import kotlinx.coroutines.launch
import address.map.AddressMapListener
import address.map.AddressMapUiModel
import adslots.AdSlotType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.adview.SectionsState
import app.analytics2.AdReplyShowAddressEvent
import app.base.NavigationFragment
import app.core.ServiceLocator
import app.extensions.addFragment
import app.mapscreen.LocationMapFragment
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.xiti.ModelXiti
import kotlinx.coroutines.flow.collectLatest
import sections.SectionFragment

class AdLocationSectionFragment : SectionFragment(), AddressMapListener {
  private var _binding: AdLocationFragmentBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
   */
  private val binding get() = _binding!!

  private lateinit var mapFragment: LocationMapFragment
  private var addressMapUiModel: AddressMapUiModel? = null

  /**
   * Created lazily on first use, so sharedViewModel is read only then. Its isDraft flag becomes
   * disableNavigationToMap, so drafts never open the map.
   */
  private val mapViewModelInstance: AdMapViewModel by viewModels {
    AdMapViewModel.AdMapViewModelFactory(
      sharedViewModel.getClassified(),
      sharedViewModel.isDraft,
      this
    )
  }

  companion object {
    const val MAP_REQUEST_KEY = "AdViewLocationSectionFragment_MAP_REQUEST_KEY"
    private const val MAP_FRAGMENT_TAG = "MapFragment_TAG"
  }


  override val type: AdSlotType
    get() = AdSlotType.LOCATION

  private fun showAdMap(adAddress: ModelAddress?, adXitiParams: ModelXiti?) {
    // A null address opens nothing and tracks nothing.
    if (adAddress != null) {
      // Tracking runs only when parameters exist, but the map still opens without them.
      if (adXitiParams != null) ServiceLocator.services.tracker.track(
        AdReplyShowAddressEvent(
          adXitiParams
        )
      )
      mapFragment = LocationMapFragment.newInstance(
        adAddress.latitude,
        adAddress.longitude,
        adAddress.description,
        adAddress.showPicto,
        MAP_REQUEST_KEY
      )
      val navigationFragment = NavigationFragment.newInstance(mapFragment)
      // The map is wrapped in a NavigationFragment and added under MAP_FRAGMENT_TAG, the name
      // popMapFragment later pops by.
      parentFragmentManager.addFragment(navigationFragment, MAP_FRAGMENT_TAG)
    }
  }

  private fun handleAction(action: AdAction) {
    if (action is AdAction.ShowMapAction) {
      showAdMap(action.adAddress, action.adXitiParams)
    }
  }

  private fun handleState(state: SectionsState) {
    // Every branch rebuilds the card from the state's ui model, and only visibility differs.
    // createMapUiModel never returns null, so setContentView always runs. Other states leave the
    // view untouched.
    when (state) {
      is SectionsState.EmptyState -> {
        view?.isVisible = false
        addressMapUiModel = mapViewModelInstance.createMapUiModel(state.findAdViewUiModel())
        addressMapUiModel?.let { binding.locationSection.setContentView(it) }
      }

      is SectionsState.PreviewState -> {
        view?.isVisible = false
        addressMapUiModel = mapViewModelInstance.createMapUiModel(state.findAdViewUiModel())
        addressMapUiModel?.let { binding.locationSection.setContentView(it) }
      }

      is SectionsState.SuccessState -> {
        view?.isVisible = true
        addressMapUiModel = mapViewModelInstance.createMapUiModel(state.findAdViewUiModel())
        addressMapUiModel?.let { binding.locationSection.setContentView(it) }
      }

      is SectionsState.ErrorState -> {
        view?.isVisible = false
        addressMapUiModel = mapViewModelInstance.createMapUiModel(state.findAdViewUiModel())
        addressMapUiModel?.let { binding.locationSection.setContentView(it) }
      }

      else -> {}
    }
  }

  private fun registerMapResultListener() {
    // The listener is tied to the view lifecycle, so it stops receiving results once the view is
    // destroyed.
    activity?.supportFragmentManager?.setFragmentResultListener(MAP_REQUEST_KEY, viewLifecycleOwner) { requestKey, bundle ->
      popMapFragment(requestKey, bundle)
    }
  }

  private fun popMapFragment(requestKey: String, bundle: Bundle) {
    // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named MAP_FRAGMENT_TAG is
    // removed too, not only the ones above it.
    activity?.supportFragmentManager?.popBackStack(MAP_FRAGMENT_TAG, 1)
  }

  private fun bindMapListener() {
    binding.locationSection.setListener(this)
  }

  private fun observeFlows() {
    // both collections run in the view's lifecycle scope
    viewLifecycleOwner.lifecycleScope.launch {
      sharedViewModel.viewState.collectLatest { state ->
        handleState(state)
      }
    }

    viewLifecycleOwner.lifecycleScope.launch {
      // StateFlow replays its last value to every new collector, for example after the view is
      // recreated. The action is therefore read through consume(), and handleAction runs only when
      // consume() yields one.
      mapViewModelInstance.actions.collectLatest { action ->
        action?.consume()?.let { handleAction(it) }
      }
    }
  }

  override fun onMapButtonClicked() {
    mapViewModelInstance.onMapRequested()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = AdLocationFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // These calls need the inflated view and viewLifecycleOwner, so they cannot move into
    // onCreateView before the binding exists.
    registerMapResultListener()
    bindMapListener()
    observeFlows()
  }
}
