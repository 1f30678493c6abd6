/*
 * Turns location lookups and repository data into view states on the view model's pendingLinks,
 * which carries LocationState, ErrorState or ContentState. Constructor defaults read
 * ServiceLocator once, at construction, so the repositories come from whatever authProvider is set
 * at that moment. The presenter registers itself as the location listener, so results come back
 * through its overrides. Location and content share one value, so getAppAt finds apps only while
 * ContentState is the latest state.
 */
package app.home

import android.content.Context
import app.catalog.HomeRubricRepository
import app.catalog.LabelProvider
import app.catalog.RubricRepository
import app.classified.category.Coordinates
import app.classifieds.AppItem
import app.core.ServiceLocator
import app.deeplink.DeepLinkViewModel
import app.deeplink.HomeFragment
import app.di.UseCaseFactory
import app.location3.LocationListener
import app.location3.LocationService
import app.ui2.ActionItemModel
import app.listeners.HomeViewListener
import keyed.codes.CodeKey

class HomePresenter(
    private val viewModel: DeepLinkViewModel,
    private var listener: HomeViewListener?,
    private val homeRubricRepo: HomeRubricRepository = ServiceLocator.authProvider.homeRubricRepository,
    private val rubricRepo: RubricRepository = ServiceLocator.authProvider.rubricRepository,
    private val locationService: LocationService = ServiceLocator.services.locationService,
    private val useCases: UseCaseFactory = ServiceLocator.useCases,
    private val translationRepo: LabelProvider = ServiceLocator.authProvider.translationRepository
) : LocationListener {

    override fun onLocationResult(
        service: LocationService,
        location: Coordinates?,
        error: Error?
    ) {
        // Only a non-null location with no error counts as success; a null location with a null
        // error still becomes ErrorState, carrying null.
        if (location != null && error == null) {
            viewModel.pendingLinks.value = HomeFragment.ViewState.LocationState(location)
        } else {
            viewModel.pendingLinks.value = HomeFragment.ViewState.ErrorState(error)
        }
    }

    val requiredPermissions: Array<out String>?
        get() = locationService.getRequiredPermissions()

    fun isLocationPermissionEnabled(context: Context): Boolean {
        return locationService.hasLocationPermissions(context)
    }

    fun isLocationServiceEnabled(context: Context): Boolean {
        return locationService.isServiceAvailable(context)
    }

    val locationPermissionListener: HomeViewListener?
        get() = listener

    /**
     * Permission requests reach the view through the listener; with no listener set they are
     * dropped.
     */
    override fun onPermissionsNeeded(necessaryPermissions: Array<String>) {
        locationPermissionListener?.requestPermissions(necessaryPermissions)
    }

    fun requestLocation(context: Context, distance: Int) {
        // Passing this as the listener routes the answer back to onLocationResult.
        locationService.requestLocation(context, this)
    }

    fun loadHome() {
        viewModel.pendingLinks.value = HomeFragment.ViewState.ContentState(
            mostRubrics = homeRubricRepo.topRubrics,
            latestRubrics = homeRubricRepo.latestRubrics,
            allRubrics = rubricRepo.getAllRubrics(),
            otherApps = useCases.ourAppsFilter.getVisibleApps()
        )
    }

    fun getAppAt(position: Int): AppItem? {
        // Returns null whenever the current state is not ContentState, for example after a
        // location result has replaced it.
        return (viewModel.pendingLinks.value as? HomeFragment.ViewState.ContentState)?.otherApps?.get(position)
    }

    fun toRubricItems(apps: List<AppItem>, context: Context): List<ActionItemModel> {
        return apps.map {
            // The button label is chosen per app: an installed package gets the Open label and any
            // other gets the Install label, both looked up by key.
            ActionItemModel(it.name,
                    translationRepo.getLabel(it.description.key),
                    it.icon,
                    if (isAppInstalled(it.packageName, context))
                        translationRepo.getLabel(CodeKey.Open.key)
                    else
                        translationRepo.getLabel(CodeKey.Install.key))
        }.toList()
    }

    fun isAppInstalled(packageName:String, context: Context): Boolean{
        return useCases.ourAppsFilter.isAppInstalled(packageName, context)
    }
}
