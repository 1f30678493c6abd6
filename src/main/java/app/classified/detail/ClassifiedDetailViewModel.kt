/*
 * Turns taps in an ad's partner section into tracked analytics events and one-shot navigation
 * actions for the classified ad currently held. The fragment keeps `classified` up to date, then
 * calls openWebsite, openSecondaryLink or showDealerDetails. Each of these first records an event
 * through the tracking service. Where it has a target, it then posts a ClassifiedEvent wrapped in
 * OneShotValue to the actions StateFlow, which the fragment collects and consumes. The nested
 * factory builds the view model from the ServiceLocator's use cases, analytics service and
 * settings.
 */
package app.classified.detail

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.core.ServiceLocator
import app.adview.ClassifiedEvent
import app.analytics2.FinanceDeAgriaffairesEvent
import app.analytics2.FinanceFrAgriaffairesEvent
import app.analytics2.FinanceFrMachineryZoneEvent
import app.analytics2.FinanceFrTrucksCornerEvent
import app.analytics2.InsuranceClickEvent
import app.analytics2.TransportClickEvent
import app.base.OneShotValue
import app.classified.model.ClassifiedAd
import app.di.UseCaseFactory
import app.tracking2.CompositeTrackingService
import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.ApplicationType
import eu.fenrifen.core.models.ModelLanguage
import eu.fenrifen.core.models.classified.ModelClassified
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import settings.UserSettings

/**
 * A var so the fragment can replace it on every successful render; the link methods read it when
 * they are called, not when the view model is built.
 */
class ClassifiedDetailViewModel(
    var classified: ClassifiedAd?,
    private val useCases: UseCaseFactory,
    private val analytics: CompositeTrackingService,
    private val configuration: UserSettings,

    ) : ViewModel() {

    private fun getLanguage(): ModelLanguage? {
        val languageProvider = useCases.languageProvider
        return languageProvider.getCurrentLanguage()
    }

    /**
     * Starts at null, so collectors get nothing until the first tap. Each call posts a new
     * OneShotValue, and only the latest one is held.
     */
    private val actionsFlow = MutableStateFlow<OneShotValue<ClassifiedEvent>?>(null)
    val actions: StateFlow<OneShotValue<ClassifiedEvent>?> = actionsFlow

    /**
     * The SavedStateHandle is not used; the ad passed in becomes the view model's starting
     * `classified`.
     */
    class ClassifiedViewModelFactory(
        private val classifiedModel: ClassifiedAd?,
        private val hideDealerButton: Boolean,
        owner: SavedStateRegistryOwner,
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            return with(ServiceLocator) {
                ClassifiedDetailViewModel(classifiedModel, useCases, services.analytics, services.settings) as T
            }
        }
    }

    private fun emitAction(action: ClassifiedEvent) {
        actionsFlow.value = OneShotValue(action)
    }

    private fun trackEvent(event: TrackingEvent) {
        analytics.track(event)
    }

    /**
     * Picks the finance event from the language name and the app type. For example, "fr" with
     * MACHINERY_ZONE tracks FinanceFrMachineryZoneEvent, while "de" with TRUCKS_CORNER, or a null
     * language, tracks nothing.
     */
    private fun trackCountryEvent() {
        val currentLanguage = getLanguage();
        when (currentLanguage?.name) {
            "fr" -> {
                when (configuration.applicationType) {
                    ApplicationType.AGRIAFFAIRES -> trackEvent(FinanceFrAgriaffairesEvent)
                    ApplicationType.MACHINERY_ZONE -> trackEvent(FinanceFrMachineryZoneEvent)
                    ApplicationType.TRUCKS_CORNER -> trackEvent(FinanceFrTrucksCornerEvent)
                    else -> {}
                }
            }

            "de" -> {
                when (configuration.applicationType) {
                    ApplicationType.AGRIAFFAIRES -> trackEvent(FinanceDeAgriaffairesEvent)
                    else -> {}
                }
            }
        }
    }

    /**
     * Tracks first, then builds a view intent from the funding partner's link. The link is read
     * only when the ad is a ModelClassified.
     */
    fun openWebsite() {
        trackCountryEvent()
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse((classified as? ModelClassified)?.partners?.funding?.urlLink)
        }
        emitAction(ClassifiedEvent.OpenIntentEvent(intent))
    }

    /**
     * Uses the insurance partner's link but emits OpenShareEvent, which the fragment also passes
     * straight to startActivity.
     */
    fun openSecondaryLink() {
        analytics.track(InsuranceClickEvent)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse((classified as? ModelClassified)?.partners?.insurance?.urlLink)
        }

        emitAction(ClassifiedEvent.OpenShareEvent(intent))
    }

    fun showDealerDetails() {
        analytics.track(TransportClickEvent)
        // Nothing is emitted when classified or its classifiedAdId is null.
        classified?.classifiedAdId?.toInt()?.let { emitAction(ClassifiedEvent.OpenAdEvent(it)) }
    }

}
