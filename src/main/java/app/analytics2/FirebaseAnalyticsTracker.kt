/*
 * Sends screen views and contact actions to Firebase Analytics, with collection switched on or off
 * by the user's GoogleFirebase vendor consent. attachContext must run first, because it fills the
 * lateinit FirebaseAnalytics handle that initialize, setUserId and track all use; calling any of
 * them earlier throws UninitializedPropertyAccessException. initialize then sets the collection
 * flag from the consent state. track dispatches on the event's runtime type: events with an
 * Activity set the current screen, some events without one log a screen_view with a screen_name
 * parameter, contact actions log a generic "event" bundle, and anything unmatched is printed and
 * dropped.
 */
package app.analytics2

import android.content.Context
import android.os.Bundle
import consent.ConsentManager
import app.eventparams.EventParams
import app.tracking2.TrackingEvent
import app.tracking2.TrackingService
import com.google.firebase.analytics.FirebaseAnalytics
import eu.fenrifen.core.models.ModelMainUser

class FirebaseAnalyticsTracker : TrackingService {
    /**
     * Obtained through FirebaseAnalytics.getInstance, so repeated attachContext calls hand back
     * the same process-wide instance.
     */
    private lateinit var firebaseAnalytics : FirebaseAnalytics

    /**
     * Only initialize calls this, so the collection flag changes only when initialize runs.
     */
    private fun setAnalyticsEnabled(enabled: Boolean) {
        firebaseAnalytics.setAnalyticsCollectionEnabled(enabled)
    }

    override fun initialize() {
        // Consent is read at call time; a later consent change takes effect only when initialize
        // is called again.
        val consented =
            ConsentManager.isVendorConsented(ConsentManager.Vendor2.GoogleFirebase)

        setAnalyticsEnabled(consented)
    }

    override fun attachContext(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * No per-user setup happens on login; user identity reaches Firebase only through setUserId.
     */
    override fun onUserLogin(user: ModelMainUser, activityDomainId: Int?) {}

    /**
     * Holds nothing to free, and the Firebase handle stays attached after this call.
     */
    override fun release() {}

    /**
     * userId may be null and is passed to Firebase unchanged.
     */
    override fun setUserId(userId: String?) = firebaseAnalytics.setUserId(userId)

    override fun track(event: TrackingEvent) {
        // Assigned at most once, and only in the branches that log a screen_view; Kotlin's
        // definite-assignment check allows the deferred val.
        val eventParams: EventParams
        // Kotlin's when takes the first matching is-branch, so if one event class extends another
        // listed here, branch order decides which screen name is sent.
        when (event) {
            is TrackingEvent.GtmScreenEvent -> {
                eventParams = EventParams()
                eventParams.putString("screen_name", event.gtmScreenName)
                firebaseAnalytics.logEvent("screen_view", eventParams.toBundle())
            }
            is ActivityHolderSecond -> {
                firebaseAnalytics.setCurrentScreen(event.activity, "connection_login", null)
            }
            is ActivityHolder -> {
                firebaseAnalytics.setCurrentScreen(event.activity, "home_accueil", null)
            }
            is ActivityXitiFifth -> {
                firebaseAnalytics.setCurrentScreen(event.activity, "ad_search_liste", null)
            }
            is AdViewDetailEvent -> {
                firebaseAnalytics.setCurrentScreen(event.activity, "ad_view_detail", null)
            }
            is SelectionListEvent -> {
                firebaseAnalytics.setCurrentScreen(event.activity, "selection_liste", null)
            }
            is ActivityHolder2 -> {
                firebaseAnalytics.setCurrentScreen(event.activity, "bo_admin_app", null)
            }
            is BoSearchAlertsEvent -> {
                firebaseAnalytics.setCurrentScreen(event.activity, "bo_alertes_recherche", null)
            }
            is SaisieAnnonceIdentificationEvent -> {
                firebaseAnalytics.setCurrentScreen(event.activity, "saisie_annonce_identification", null)
            }
            is SaisieAnnonceDescriptionEvent -> {
                firebaseAnalytics.setCurrentScreen(event.activity, "saisie_annonce_description", null)
            }
            is SaisieAnnonceCoordonnesEvent -> {
                firebaseAnalytics.setCurrentScreen(event.activity, "saisie_annonce_coordonnes", null)
            }
            is SaisieAnnonceOptionsEvent -> {
                // SaisieAnnonceOptionsEvent's activity defaults to null; an instance built without
                // one makes !! throw NullPointerException here.
                firebaseAnalytics.setCurrentScreen(event.activity!!, "saisie_annonce_options", null)
            }
            is ClassifiedHolder -> {
                // Branches like this log a screen_view with a fixed screen_name instead of calling
                // setCurrentScreen, which needs an Activity; the Felicitations event classes shown
                // carry no activity field.
                eventParams = EventParams()
                eventParams.putString("screen_name", "saisie_annonce_confirmation")
                firebaseAnalytics.logEvent("screen_view", eventParams.toBundle())
            }
            is SaisieAnnonceFelicitationsEvent -> {
                eventParams = EventParams()
                eventParams.putString("screen_name", "saisie_annonce_felicitations")
                firebaseAnalytics.logEvent("screen_view", eventParams.toBundle())
            }
            is OptionsAnnonceDescriptionEvent -> {
                firebaseAnalytics.setCurrentScreen(event.activity,"options_annonce_description", null)
            }
            is OptionsAnnonceCoordonnesEvent -> {
                firebaseAnalytics.setCurrentScreen(event.activity,"options_annonce_coordonnes", null)
            }
            is ActivityClassifiedThird -> {
                firebaseAnalytics.setCurrentScreen(event.activity,"options_annonce_options", null)
            }
            is ActivityClassifiedSecond -> {
                firebaseAnalytics.setCurrentScreen(event.activity,"options_annonce_confirmation", null)
            }
            is OptionsAnnonceFelicitationsEvent -> {
                eventParams = EventParams()
                eventParams.putString("screen_name", "options_annonce_felicitations")
                firebaseAnalytics.logEvent("screen_view", eventParams.toBundle())
            }
            is ModifAnnonceDescriptionEvent -> {
                firebaseAnalytics.setCurrentScreen(event.activity,"modif_annonce_description", null)
            }
            is ModifAnnonceCoordonnesEvent -> {
                firebaseAnalytics.setCurrentScreen(event.activity,"modif_annonce_coordonnes", null)
            }
            is ActivityClassifiedFirst -> {
                /**
                 * Modification d'annonce (Edit) : Ecran des options
                 */
                firebaseAnalytics.setCurrentScreen(event.activity, "modif_annonce_options", null)
            }
            is ModifAnnonceConfirmationEvent -> {
                // ModifAnnonceConfirmationEvent's activity defaults to null; an instance built
                // without one makes !! throw NullPointerException here.
                firebaseAnalytics.setCurrentScreen(event.activity!!, "modif_annonce_confirmation", null)
            }
            is ModifAnnonceFelicitationsEvent -> {
                eventParams = EventParams()
                eventParams.putString("screen_name", "modif_annonce_felicitations")
                firebaseAnalytics.logEvent("screen_view", eventParams.toBundle())
            }
            is AdReplyShowNumberEvent -> {
                // The three contact branches build a plain Bundle, not EventParams, under the
                // generic name "event"; only eventAction differs between them, and eventLabel is
                // always "ad_view_detail".
                val bundle = Bundle()
                bundle.putString("eventCategory", "Contacter annonceur")
                bundle.putString("eventAction", "Afficher le numéro")
                bundle.putString("eventLabel", "ad_view_detail")
                firebaseAnalytics.logEvent("event", bundle)
            }
            is AdReplyEmailFormEvent -> {
                val bundle = Bundle()
                bundle.putString("eventCategory", "Contacter annonceur")
                bundle.putString("eventAction", "Contacter par email")
                bundle.putString("eventLabel", "ad_view_detail")
                firebaseAnalytics.logEvent("event", bundle)
            }
            is AdReplyShowAddressEvent -> {
                val bundle = Bundle()
                bundle.putString("eventCategory", "Contacter annonceur")
                bundle.putString("eventAction", "Voir adresse")
                bundle.putString("eventLabel", "ad_view_detail")
                firebaseAnalytics.logEvent("event", bundle)
            }
            is ActivityXitiFourth -> {
                firebaseAnalytics.setCurrentScreen(event.activity,"annuaire_liste", null)
            }
            is ActivityXitiSecond -> {
                firebaseAnalytics.setCurrentScreen(event.activity,"bo_liste", null)
            }
            is BoDetailEvent -> {
                firebaseAnalytics.setCurrentScreen(event.activity,"bo_detail", null)
            }
            else -> println("[Google Analytics] Event not handled: $event")

        }
    }
}
