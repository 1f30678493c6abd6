/*
 * Forwards the app's tracking events to the AT Internet SDK as screen views and gestures, with
 * custom variables taken from the event's xiti payload or from the classified ad being edited.
 * attachContext must run before track, onUserLogin or release, because it sets the lateinit
 * tracker and appDomainName that every screen builder reads; initialize only applies the
 * consent-based privacy mode. track picks one branch per event type. Payload-driven screens come
 * from createScreen with a fixed fallback, then applyXitiData and addIndicators fill in variables
 * before sendView. Fixed gestures are sent directly. Every variable write goes through setAppVar
 * or setScreenVar, which replace any earlier value at the same index.
 */
package app.analytics2

import android.content.ContentValues.TAG
import android.content.Context
import android.util.Log
import app.catalog.LanguageConfig
import app.classified.model.ClassifiedAd
import app.classified.price.FormValue
import app.core.ServiceLocator
import app.support2.ApplicationTypeResolver
import app.tracking2.TrackingEvent
import app.tracking2.TrackingService
import analytics.XitiContactSubmitEvent
import events.AdRemovedFromComparator
import metrics.QuoteRequestedEvent
import metrics.TransporterSelectionShownEvent
import events.ContactDialogOpened
import events.FavoriteAdded
import events.FavoriteRemoved
import events.HideCommonSpecsEnabled
import consent.ConsentManager
import com.atinternet.tracker.ATInternet
import com.atinternet.tracker.CustomVar
import com.atinternet.tracker.Gesture
import com.atinternet.tracker.Privacy
import com.atinternet.tracker.Screen
import com.atinternet.tracker.Tracker
import eu.fenrifen.core.models.ApplicationLanguageKey
import eu.fenrifen.core.models.ApplicationType
import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.xiti.ModelXitiData
import eu.fenrifen.core.models.xiti.ModelXitiHeader
import filter.util.findByCode
import filter.util.findByIntId
import java.util.Locale

/**
 * The instance holds only the tracker and appDomainName between calls. Each track call builds a
 * Screen or Gesture from tracker and sends it in that same call.
 */
class XitiTracker : TrackingService {


    /**
     * Holds the completion callbacks passed to tracker.setConfig in attachContext; each only
     * writes a debug line under TAG.
     */
    companion object {

        private fun logSecureConfig() {
            Log.d(TAG, "Secure XitiConfiguration is now set")
        }

        private fun logSiteConfig() {
            Log.d(TAG, "Site Configuration is now set")
        }

        private fun logSslConfig() {
            Log.d(TAG, "logSSL is now set")
        }
    }


    /**
     * Set only by attachContext. Reading it before then throws
     * UninitializedPropertyAccessException, so track, onUserLogin and release all depend on
     * attachContext having run first.
     */
    lateinit var tracker: Tracker


    /**
     * Lowercased application display name. addSiteDefaults writes it as app var 1 and
     * addScreenDefaults as screen var 1; like tracker, only attachContext sets it.
     */
    private lateinit var appDomainName: String

    /**
     * Maps each custom-variable meaning to the numeric index given to CustomVars().add. The
     * indices run from 1 to 20 without gaps. This matches the twenty x and f keys whitelisted in
     * attachContext and the literal keys 3 to 20 in addIndicators, so those must change together
     * with the enum.
     */
    enum class XitiParam(val value: Int) {
        Site(1),

        Platform(2),
        Extension(3),
        SiteId(4),
        AdvertiserId(5),
        ClassifiedId(6),
        RubricFamily(7),
        RubricMother(8),
        Rubric(9),
        Brand(10),
        Currency(11),
        RubricId(12),
        Price(13),
        Country(14),
        Region(15),
        City(16),
        Url(17),
        Model(18),
        AccountType(19),
        ClassifiedType(20)
    }

    /**
     * Reads the vendor consent only when called, so a later change of consent takes effect only
     * through another initialize call. It doesn't touch tracker and can run before attachContext.
     */
    override fun initialize() {
        val consentGranted = ConsentManager.isVendorConsented(ConsentManager.Vendor2.AtInternet)
        setPrivacyMode(consentGranted)
    }

    override fun attachContext(context: Context) {
        // The tracker comes from the SDK's shared instance, so every XitiTracker reports through
        // the same tracker object.
        tracker = ATInternet.getInstance().defaultTracker
        tracker.setConfig("secure", true, ::logSecureConfig)
        // The site value is the selected account's id as text. When repos are absent or any link
        // in the session chain is null, toString on the null value yields the text "null".
        tracker.setConfig(
            "site",
            (if (ServiceLocator.hasRepos()) ServiceLocator.repos.sessionStore.currentSession?.selectedAccount?.account?.id else null).toString(),
            ::logSiteConfig
        )
        tracker.setConfig("logSSL", "logs1187", ::logSslConfig)
        // Lowercasing here uses the device locale. setAppVar lowercases again with the
        // locale-independent lowercase(), so the stored value ends up in lower case either way.
        appDomainName = ApplicationTypeResolver.toApplicationType(ApplicationType).displayName
            .lowercase(Locale.getDefault())

        // Names the hit keys for indices 1 to 20 under both the x and the f prefix, 40 keys in
        // all.
        val varList = listOf(
            "x1", "x2", "x3", "x4", "x5", "x6", "x7", "x8", "x9", "x10",
            "x11", "x12", "x13", "x14", "x15", "x16", "x17", "x18", "x19", "x20",
            "f1", "f2", "f3", "f4", "f5", "f6", "f7", "f8", "f9", "f10",
            "f11", "f12", "f13", "f14", "f15", "f16", "f17", "f18", "f19", "f20"
        )
        // In exempt mode the SDK keeps only parameters on its include list for a visitor mode.
        // Adding these keys lets the custom variables written by setAppVar and setScreenVar travel
        // with hits sent without consent.
        Privacy.extendIncludeBuffer(
            Privacy.VisitorMode.Exempt,
            *varList.toTypedArray()
        )



        // For opted-in visitors, this allows storage of the identified-visitor data that
        // onUserLogin sets through tracker.IdentifiedVisitor().
        Privacy.extendIncludeStorageForVisitorMode(
            Privacy.VisitorMode.OptIn.stringValue(),
            Privacy.StorageFeature.IdentifiedVisitor
        )
    }

    /**
     * Branches written with is match the type and its subclasses. The bare names further down,
     * such as ViewMessageEvent, match only when e equals that value. Screen branches end with
     * sendView, and gesture branches with sendNavigation, sendExit or sendTouch. An event that
     * reaches else sends nothing.
     */
    override fun track(e: TrackingEvent) {
        when (e) {

            is TrackingEvent.GtmScreenEvent -> {
                // Re-enters track with the wrapped event, so whichever branch matches
                // originalScreen handles it; a nested GtmScreenEvent recurses again.
                track(e.originalScreen)
            }

            is TrackingEvent.XitiScreen -> {
                // Without a header name, createScreen returns null and this branch has no fallback
                // screen, so such an event sends no hit at all.
                val xitiIds = e.xiti.header
                val screen = createScreen(xitiIds)
                if (screen != null) {
                    applyXitiData(screen, e.xiti.data)
                    // The page block is optional. When present, its fields are written as
                    // screen-scoped vars after applyXitiData has set the app-scoped ones.
                    e.xiti.page?.let { event ->
                        addIndicators(screen, event)
                    }
                    screen.sendView()
                }
            }

            is TrackingEvent.XitiEvent -> {
                val xitiIds = e.xiti.header
                // Gestures are built from the header alone. A null header or name drops the event
                // without a hit, and the data block is never read here.
                createGesture(xitiIds)?.sendNavigation()
            }

            is ActivityHolderSecond -> {
                // Fixed screen: name and chapter are constants and only site defaults are
                // attached, with no payload data.
                tracker.Screens().add("login")
                    .setChapter1("connection")
                    .let {
                        addSiteDefaults(it)
                        it.sendView()
                    }
            }

            is ActivityHolder -> {
                tracker.Screens().add("accueil")
                    .setChapter1("home")
                    .let {
                        addSiteDefaults(it)
                        it.sendView()
                    }
            }


            is ActivityXitiFifth -> {
                val xitiIds = e.xitiParams.header
                // Header values take priority over the constant fallback. If the header has a
                // name, createScreen uses it with the header's own chapters; otherwise the screen
                // is liste under ad_search. The data and page steps below run in both cases.
                val screen =
                    createScreen(xitiIds)
                        ?: tracker.Screens().add("liste")
                            .setChapter1("ad_search")

                applyXitiData(screen, e.xitiParams.data)

                e.xitiParams.page?.let { payload ->
                    addIndicators(screen, payload)
                }

                screen.sendView()
            }

            is AdViewDetailEvent -> {
                // Same header-or-fallback pattern, with detail under ad_view as the fallback.
                val xitiIds = e.xitiParams.header
                val screen =
                    createScreen(xitiIds)
                        ?: tracker.Screens().add("detail")
                            .setChapter1("ad_view")

                applyXitiData(screen, e.xitiParams.data)

                e.xitiParams.page?.let { payload ->
                    addIndicators(screen, payload)
                }

                screen.sendView()
            }


            is SelectionListEvent -> {
                // xitiParams may be null here. createScreen(null) returns null, so the fallback is
                // chosen, and applyXitiData(null) still writes the site defaults.
                val xitiIds = e.xitiParams?.header
                val screen =
                    createScreen(xitiIds) ?: tracker.Screens().add("liste")
                        .setChapter1("selection")

                // addBaseInfo writes the site defaults and applyXitiData writes them again. Each
                // write removes the key first, so the second pass replaces the values rather than
                // duplicating them.
                addBaseInfo(screen)

                applyXitiData(screen, e.xitiParams?.data)

                e.xitiParams?.page?.let { payload ->
                    addIndicators(screen, payload)
                }

                screen.sendView()
            }

            is ActivityHolder2 -> {
                // Fixed back-office screen. Besides the site defaults it carries the account type
                // read from the current session, not from an event payload.
                val screen = tracker.Screens().add("admin_app")
                    .setChapter1("bo")

                addSiteDefaults(screen)
                addAccountType(screen)
                screen.sendView()
            }

            is BoSearchAlertsEvent -> {
                val xitiIds = e.xitiParams.header
                // Falls back to alertes_recherche under bo when the header has no name; the
                // payload is applied to either screen.
                val screen = createScreen(xitiIds)
                    ?: tracker.Screens().add("alertes_recherche")
                        .setChapter1("bo")

                applyXitiData(screen, e.xitiParams.data)

                e.xitiParams.page?.let { payload ->
                    addIndicators(screen, payload)
                }

                screen.sendView()
            }

            is SaisieAnnonceIdentificationEvent -> {
                // The identification step reports only the site defaults and the URL index from
                // the ad itself (see addIdentificationDetails).
                tracker.Screens().add("identification")
                    .setChapter1("saisie_annonce")
                    .let {
                        addIdentificationDetails(it, e.classified)
                        it.sendView()
                    }
            }

            is SaisieAnnonceDescriptionEvent -> {
                val xitiIds = e.xitiParams.header

                val screen =
                    createScreen(xitiIds)
                        ?: tracker.Screens()
                            .add("description")
                            .setChapter1("saisie_annonce")

                // Unlike the plain header-driven branches, this goes through
                // addDescriptionDetails, so the ad's catalog tracking label replaces the payload's
                // classifiedType when both exist.
                addDescriptionDetails(
                    screen,
                    e.classified,
                    e.xitiParams.data
                )

                e.xitiParams.page?.let { payload ->
                    addIndicators(screen, payload)
                }

                screen.sendView()
            }

            is SaisieAnnonceCoordonnesEvent -> {
                // The name and chapter are constants and any header is ignored.
                // addCoordinatesDetails applies the payload after the ad-derived vars, so payload
                // values win where both set the same index.
                tracker.Screens().add("coordonnes")
                    .setChapter1("saisie_annonce")
                    .let {
                        addCoordinatesDetails(it, e.classified, e.xitiParams?.data)
                        e.xitiParams?.page?.let { event -> addIndicators(it, event) }
                        it.sendView()
                    }
            }

            is SaisieAnnonceOptionsEvent -> {
                tracker.Screens().add("options")
                    .setChapter1("saisie_annonce")
                    .let {
                        // The !! throws NullPointerException when the event carries no classified,
                        // and then no screen is sent.
                        addOptionsDetails(it, e.classified!!)
                        it.sendView()
                    }
            }

            is ClassifiedHolder -> {
                tracker.Screens().add("confirmation")
                    .setChapter1("saisie_annonce")
                    .let {
                        addConfirmationDetails(it, e.classified)
                        it.sendView()
                    }
            }

            is SaisieAnnonceFelicitationsEvent -> {
                val xitiIds = e.xitiParams.header
                // On the header path only payload data and page are attached. The ad-derived
                // congratulation details are added only to the fallback screen.
                val screen = createScreen(xitiIds)

                if (screen != null) {
                    applyXitiData(screen, e.xitiParams.data)

                    e.xitiParams.page?.let { payload ->
                        addIndicators(screen, payload)
                    }

                    screen.sendView()
                } else {
                    // Fallback : écran congratulations par défaut
                    tracker.Screens()
                        .add("felicitations")
                        .setChapter1("saisie_annonce")
                        .also { fallbackScreen ->
                            addCongratulationsDetails(fallbackScreen, e.classified)
                            fallbackScreen.sendView()
                        }
                }
            }


            is OptionsAnnonceDescriptionEvent -> {
                val xitiIds = e.xitiParams?.header
                val screen = xitiIds?.let {
                    // screen is non-null only when both xitiParams and its header name exist. So
                    // the !! below cannot throw on that path.
                    createScreen(it)
                }

                if (screen != null) {
                    applyXitiData(screen, e.xitiParams!!.data)

                    e.xitiParams.page?.let { payload ->
                        addIndicators(screen, payload)
                    }

                    screen.sendView()

                } else {

                    // The fallback screen gets the ad's type label and, when present, the payload
                    // data, but no page indicators.
                    val defaultScreen =
                        tracker.Screens().add("description")
                            .setChapter1("options_annonce")

                    // Injection des données (On utilise les données passées dans l'event)
                    addDescriptionDetails(
                        defaultScreen,
                        e.classified,
                        e.xitiParams?.data // Peut être null géré par addDescriptionDetails
                    )

                    defaultScreen.sendView()

                }

            }

            is OptionsAnnonceCoordonnesEvent -> {
                // Same fixed-screen coordinates pattern as the saisie_annonce branch, under
                // chapter options_annonce.
                tracker.Screens().add("coordonnes")
                    .setChapter1("options_annonce")
                    .let {
                        addCoordinatesDetails(it, e.classified, e.xitiParams?.data)
                        e.xitiParams?.page?.let { event -> addIndicators(it, event) }
                        it.sendView()
                    }
            }

            is ActivityClassifiedThird -> {
                tracker.Screens().add("options")
                    .setChapter1("options_annonce")
                    .let {
                        addOptionsDetails(it, e.classified)
                        it.sendView()
                    }
            }

            is ActivityClassifiedSecond -> {
                tracker.Screens().add("confirmation")
                    .setChapter1("options_annonce")
                    .let {
                        addConfirmationDetails(it, e.classified)
                        it.sendView()
                    }
            }

            is OptionsAnnonceFelicitationsEvent -> {
                val xitiIds = e.xitiParams?.header
                // createScreen accepts the nullable header and returns null for it. So the !!
                // below is reached only when xitiParams is non-null.
                val screen = createScreen(xitiIds)

                if (screen != null) {
                    applyXitiData(screen, e.xitiParams!!.data)

                    e.xitiParams.page?.let { payload ->
                        addIndicators(screen, payload)
                    }

                    screen.sendView()
                } else {
                    // Fallback
                    tracker.Screens()
                        .add("felicitations")
                        .setChapter1("options_annonce")
                        .also { fallbackScreen ->
                            addCongratulationsDetails(fallbackScreen, e.classified)
                            fallbackScreen.sendView()
                        }
                }
            }

            is ModifAnnonceDescriptionEvent -> {

                val xitiIds = e.xitiParams?.header
                // Both the header screen and the fallback receive the description details. No page
                // indicators are sent at this step, even when the payload has a page.
                val screen =
                    createScreen(xitiIds) ?: tracker.Screens().add("description")
                        .setChapter1("modif_annonce")

                addDescriptionDetails(
                    screen, e.classified, e.xitiParams?.data
                )

                screen.sendView()
            }

            is ModifAnnonceCoordonnesEvent -> {
                tracker.Screens().add("coordonnes")
                    .setChapter1("modif_annonce")
                    .let {
                        addCoordinatesDetails(it, e.classified, e.xitiParams?.data)
                        e.xitiParams?.page?.let { event -> addIndicators(it, event) }
                        it.sendView()
                    }
            }

            is ActivityClassifiedFirst -> {
                tracker.Screens().add("options")
                    .setChapter1("modif_annonce")
                    .let {
                        addOptionsDetails(it, e.classified)
                        it.sendView()
                    }
            }

            is ModifAnnonceConfirmationEvent -> {
                tracker.Screens().add("confirmation")
                    .setChapter1("modif_annonce")
                    .let {
                        // A confirmation event without a classified throws at the !! before
                        // anything is sent.
                        addConfirmationDetails(it, e.classified!!)
                        it.sendView()
                    }
            }

            is ModifAnnonceFelicitationsEvent -> {
                // Unlike the other congratulation branches, the ad-derived details go onto the
                // header screen as well, and the payload data is never applied.
                // addCongratulationsDetails writes no site defaults, so these screens carry none.
                val screen =createScreen(e.xitiParams.header) ?:  tracker.Screens().add("felicitations")
                    .setChapter1("modif_annonce")

                addCongratulationsDetails(screen, e.classified)

                screen.sendView()
            }

            is AdReplyShowNumberEvent -> {
                // Reply screens ignore any header. Name and both chapters are constants, and only
                // data and page come from the event.
                tracker.Screens().add(
                    "voir_le_numero"
                )
                    .setChapter1("ad_reply")
                    .setChapter2("telephone")
                    .also { s ->
                        applyXitiData(s, e.xitiParams.data)
                        e.xitiParams.page?.let { event -> addIndicators(s, event) }
                        s.sendView()
                    }
            }

            is AdReplyEmailFormEvent -> {
                tracker.Screens().add(
                    "formulaire"
                )
                    .setChapter1("ad_reply")
                    .setChapter2("email")
                    .also { s ->
                        applyXitiData(s, e.xitiParams.data)
                        e.xitiParams.page?.let { event -> addIndicators(s, event) }
                        s.sendView()
                    }
            }

            is AdReplyShowAddressEvent -> {
                tracker.Screens().add(
                    "voir_adresse"
                )
                    .setChapter1("ad_reply")
                    .also { s ->
                        applyXitiData(s, e.xitiParams.data)
                        e.xitiParams.page?.let { event -> addIndicators(s, event) }
                        s.sendView()
                    }
            }

            is XitiContactSubmitEvent -> {
                tracker.Screens().add(
                    "valider"
                )
                    .setChapter1("ad_reply")
                    .setChapter2("email")
                    .also { s ->
                        applyXitiData(s, e.xitiParams.data)
                        e.xitiParams.page?.let { event -> addIndicators(s, event) }
                        s.sendView()
                    }
            }

            is AdReplyEmailCancelEvent -> {
                tracker.Screens().add(
                    "annuler"
                )
                    .setChapter1("ad_reply")
                    .setChapter2("email")
                    .also { s ->
                        applyXitiData(s, e.xitiParams.data)
                        e.xitiParams.page?.let { event -> addIndicators(s, event) }
                        s.sendView()
                    }
            }

            is AdReplyCallEvent -> {
                tracker.Screens().add(
                    "appeler"
                )
                    .setChapter1("ad_reply")
                    .setChapter2("telephone")
                    .also { s ->
                        applyXitiData(s, e.xitiParams.data)
                        e.xitiParams.page?.let { event -> addIndicators(s, event) }
                        s.sendView()
                    }
            }

            is HomeTextSearchEvent -> {
                // Fixed gestures carry no custom variables; the name and chapters alone identify
                // them in the report.
                tracker.Gestures().add("recherche_texte")
                    .setChapter1("home_accueil")
                    .setChapter2("recherche")
                    .sendNavigation()
            }

            is ListTextSearchEvent -> {
                tracker.Gestures().add("recherche_texte")
                    .setChapter1("home_liste")
                    .setChapter2("recherche")
                    .sendNavigation()
            }

            is HomeAutoTextSearchEvent -> {
                tracker.Gestures().add("recherche_auto_texte")
                    .setChapter1("home_accueil")
                    .setChapter2("recherche")
                    .sendNavigation()
            }

            is SelectionFavoritesNavEvent -> {
                tracker.Gestures().add("favoris")
                    .setChapter1("selection_liste")
                    .setChapter2("nav")
                    .sendNavigation()
            }

            is PostAnotherAdNavEvent -> {
                tracker.Gestures().add("passer_annonce")
                    .setChapter1("saisie_annonce_felicitations")
                    .setChapter2("nav")
                    .sendNavigation()
            }

            is AdminLoginNavEvent -> {
                tracker.Gestures().add("se_connecter")
                    .setChapter1("bo_admin_app")
                    .setChapter2("nav")
                    .sendNavigation()
            }

            is EntralHaut -> {
                // The names rub_1 to rub_5 appear again below with chapter2 rub_autres, so
                // chapter2 is the only field that tells the two sets apart.
                tracker.Gestures().add("rub_1")
                    .setChapter1("home_accueil")
                    .setChapter2("rub_top")
                    .sendNavigation()
            }

            is EntralHautMob -> {
                tracker.Gestures().add("rub_2")
                    .setChapter1("home_accueil")
                    .setChapter2("rub_top")
                    .sendNavigation()
            }

            is EntralHautPri -> {
                tracker.Gestures().add("rub_3")
                    .setChapter1("home_accueil")
                    .setChapter2("rub_top")
                    .sendNavigation()
            }

            is EntralRou -> {
                tracker.Gestures().add("rub_4")
                    .setChapter1("home_accueil")
                    .setChapter2("rub_top")
                    .sendNavigation()
            }

            is EntralTCh -> {
                tracker.Gestures().add("rub_5")
                    .setChapter1("home_accueil")
                    .setChapter2("rub_top")
                    .sendNavigation()
            }

            is EntralMoTe -> {
                tracker.Gestures().add("rub_1")
                    .setChapter1("home_accueil")
                    .setChapter2("rub_autres")
                    .sendNavigation()
            }

            is EntralSoTe -> {
                tracker.Gestures().add("rub_2")
                    .setChapter1("home_accueil")
                    .setChapter2("rub_autres")
                    .sendNavigation()
            }

            is EntralWheel -> {
                tracker.Gestures().add("rub_3")
                    .setChapter1("home_accueil")
                    .setChapter2("rub_autres")
                    .sendNavigation()
            }

            is EntralMoTer -> {
                tracker.Gestures().add("rub_4")
                    .setChapter1("home_accueil")
                    .setChapter2("rub_autres")
                    .sendNavigation()
            }

            is EntralPoss -> {
                tracker.Gestures().add("rub_5")
                    .setChapter1("home_accueil")
                    .setChapter2("rub_autres")
                    .sendNavigation()
            }

            is HomeGeolocSearchEvent -> {
                tracker.Gestures().add("recherche_geoloc")
                    .setChapter1("home_accueil")
                    .setChapter2("recherche")
                    .sendNavigation()
            }

            is AdViewAddFavoriteEvent -> {
                // The gesture names ajout_favoris and enleve_favoris recur on several screens;
                // chapter1, and sometimes chapter2, records where the action happened.
                tracker.Gestures().add("ajout_favoris")
                    .setChapter1("ad_view_detail")
                    .sendNavigation()
            }

            is AdSearchAddFavoriteEvent -> {
                tracker.Gestures().add("ajout_favoris")
                    .setChapter1("ad_search_liste")
                    .sendNavigation()
            }

            is FavoriteRemovedEvent -> {
                tracker.Gestures().add("enleve_favoris")
                    .setChapter1("ad_search_selection")
                    .sendNavigation()
            }

            is AdSearchRemoveFavoriteEvent -> {
                tracker.Gestures().add("enleve_favoris")
                    .setChapter1("ad_search_liste")
                    .sendNavigation()
            }

            is SaveSearchAlertEvent -> {
                tracker.Gestures().add("enregistrement_alerte")
                    .setChapter1("ad_search_liste")
                    .sendNavigation()
            }

            is AdSearchGalleryViewEvent -> {
                tracker.Gestures().add("vue_galerie")
                    .setChapter1("ad_search_liste")
                    .sendNavigation()
            }

            is AdSearchListingViewEvent -> {
                tracker.Gestures().add("vue_listing")
                    .setChapter1("ad_search_liste")
                    .sendNavigation()
            }

            is AdSearchSortEvent -> {
                tracker.Gestures().add("trier")
                    .setChapter1("ad_search_liste")
                    .sendNavigation()
            }

            is AlertSearchEvent -> {
                tracker.Gestures().add("resultats_recherche")
                    .setChapter1("bo_alertes_recherche")
                    .sendNavigation()
            }

            is AlertFrequencyEvent -> {
                tracker.Gestures().add("modifier_recherche")
                    .setChapter1("bo_alertes_recherche")
                    .sendNavigation()
            }

            is IdentificationRubricAutocompleteEvent -> {
                tracker.Gestures().add("rub_autocompvale")
                    .setChapter1("saisie_annonce_identification")
                    .sendNavigation()
            }

            is IdentificationRubricPopinEvent -> {
                tracker.Gestures().add("rub_popin")
                    .setChapter1("saisie_annonce_identification")
                    .sendNavigation()
            }

            is BrandSelectedStartEvent -> {
                tracker.Gestures().add("choix_marque_existante")
                    .setChapter1("saisie_annonce_description")
                    .sendNavigation()
            }

            is BrandSelectedStepThreeEvent -> {
                tracker.Gestures().add("choix_marque_existante")
                    .setChapter1("options_annonce_description")
                    .sendNavigation()
            }

            is BrandSelectedEditingEvent -> {
                tracker.Gestures().add("choix_marque_existante")
                    .setChapter1("modif_annonce_description")
                    .sendNavigation()
            }

            is ActivityXitiFourth -> {
                val xitiIds = e.xitiParams.header
                // Falls back to liste under annuaire; the data and page steps match the other
                // header-driven screens.
                val screen =
                    createScreen(xitiIds) ?: tracker.Screens().add("liste")
                        .setChapter1("annuaire")


                applyXitiData(screen, e.xitiParams.data)

                e.xitiParams.page?.let { payload ->
                    addIndicators(screen, payload)
                }

                screen.sendView()

            }

            is HomeRentalLinkEvent -> {
                tracker.Gestures().add("lien_location")
                    .setChapter1("home_accueil")
                    .setChapter2("nav")
                    .sendNavigation()
            }

            is HomeSearchLinkEvent -> {
                tracker.Gestures().add("lien_recherche")
                    .setChapter1("home_accueil")
                    .setChapter2("nav")
                    .sendNavigation()
            }

            is HomeDirectoryLinkEvent -> {
                tracker.Gestures().add("lien_annuaire")
                    .setChapter1("home_accueil")
                    .setChapter2("nav")
                    .sendNavigation()
            }

            is DirectoryListSortEvent -> {
                tracker.Gestures().add("trier")
                    .setChapter1("annuaire_liste")
                    .sendNavigation()
            }

            is DirectoryDetailSortEvent -> {
                tracker.Gestures().add("trier")
                    .setChapter1("annuaire_detail")
                    .sendNavigation()
            }

            is DirectoryFollowProEvent -> {
                tracker.Gestures().add("follow_pro")
                    .setChapter1("annuaire_detail")
                    .sendNavigation()
            }

            is DirectoryUnfollowProEvent -> {
                tracker.Gestures().add("unfollow_pro")
                    .setChapter1("annuaire_detail")
                    .sendNavigation()
            }

            is DirectoryAddFavoriteEvent -> {
                tracker.Gestures().add("ajout_favoris")
                    .setChapter1("annuaire_detail")
                    .sendNavigation()
            }

            is DirectoryRemoveFavoriteEvent -> {
                tracker.Gestures().add("enleve_favoris")
                    .setChapter1("annuaire_detail")
                    .sendNavigation()
            }

            is DirectoryGalleryViewEvent -> {
                tracker.Gestures().add("vue_galerie")
                    .setChapter1("annuaire_detail")
                    .sendNavigation()
            }

            is DirectoryListingViewEvent -> {
                tracker.Gestures().add("vue_listing")
                    .setChapter1("annuaire_detail")
                    .sendNavigation()
            }

            is DirectoryMoreInfoEvent -> {
                tracker.Gestures().add("more_info")
                    .setChapter1("annuaire_detail")
                    .sendNavigation()
            }

            is DirectoryChangeAddressEvent -> {
                tracker.Gestures().add("change_adresse")
                    .setChapter1("annuaire_detail")
                    .sendNavigation()
            }

            is XitiParamsCarrier -> {
                // The pro-reply screens mirror the ad-reply ones above and differ only in chapter1
                // pros_reply.
                tracker.Screens().add(
                    "voir_le_numero"
                )
                    .setChapter1("pros_reply")
                    .setChapter2("telephone")
                    .also {
                        applyXitiData(it, e.xitiParams.data)
                        e.xitiParams.page?.let { event -> addIndicators(it, event) }
                        it.sendView()
                    }
            }

            is XitiParamsWrapper -> {
                tracker.Screens().add(
                    "formulaire"
                )
                    .setChapter1("pros_reply")
                    .setChapter2("email")
                    .also { s ->
                        applyXitiData(s, e.xitiParams.data)
                        e.xitiParams.page?.let { event -> addIndicators(s, event) }
                        s.sendView()
                    }
            }


            is XitiLoggedEvent -> {
                tracker.Screens().add(
                    "valider"
                )
                    .setChapter1("pros_reply")
                    .setChapter2("email")
                    .also { s ->
                        applyXitiData(s, e.xitiParams.data)
                        e.xitiParams.page?.let { event -> addIndicators(s, event) }
                        s.sendView()
                    }
            }

            is ProReplyEmailCancelEvent -> {
                tracker.Screens().add(
                    "annuler"
                )
                    .setChapter1("pros_reply")
                    .setChapter2("email")
                    .also { s ->
                        applyXitiData(s, e.xitiParams.data)
                        e.xitiParams.page?.let { event -> addIndicators(s, event) }
                        s.sendView()
                    }
            }

            is ProReplyCallEvent -> {
                tracker.Screens().add(
                    "appeler"
                )
                    .setChapter1("pros_reply")
                    .setChapter2("telephone")
                    .also { s ->
                        applyXitiData(s, e.xitiParams.data)
                        e.xitiParams.page?.let { event -> addIndicators(s, event) }
                        s.sendView()
                    }
            }

            is XitiPageEvent -> {
                // Fixed names under pros_clic. Here too only the payload data and page vary with
                // the event.
                tracker.Screens().add("site_vendeur")
                    .setChapter1("pros_clic")
                    .also { s ->
                        applyXitiData(s, e.xitiParams.data)
                        e.xitiParams.page?.let { event -> addIndicators(s, event) }
                        s.sendView()
                    }
            }

            is XitiTaggedEvent -> {
                tracker.Screens().add("vitrine")
                    .setChapter1("pros_clic")
                    .also { s ->
                        applyXitiData(s, e.xitiParams.data)
                        e.xitiParams.page?.let { event -> addIndicators(s, event) }

                        s.sendView()
                    }
            }

            is DirectoryDetailScreenEvent -> {
                val xitiIds = e.xitiParams.header
                // Falls back to detail under annuaire when the header has no name.
                val screen = createScreen(xitiIds)
                    ?: tracker.Screens().add("detail")
                        .setChapter1("annuaire")

                applyXitiData(screen, e.xitiParams.data)

                e.xitiParams.page?.let { payload ->
                    addIndicators(screen, payload)
                }

                screen.sendView()
            }

            is AdViewToolsShareEvent -> {
                tracker.Gestures().add("partage_app")
                    .setChapter1("ad_view_detail")
                    .setChapter2("outils")
                    .sendNavigation()
            }

            is AdViewToolsAddFavoriteEvent -> {
                tracker.Gestures().add("ajout_favoris")
                    .setChapter1("ad_view_detail")
                    .setChapter2("outils")
                    .sendNavigation()
            }

            is AdViewToolsRemoveFavoriteEvent -> {
                tracker.Gestures().add("enleve_favoris")
                    .setChapter1("ad_view_detail")
                    .setChapter2("outils")
                    .sendNavigation()
            }

            is AdViewFollowProEvent -> {
                tracker.Gestures().add("follow_pro")
                    .setChapter1("ad_view_detail")
                    .sendNavigation()
            }

            is AdViewUnfollowProEvent -> {
                tracker.Gestures().add("unfollow_pro")
                    .setChapter1("ad_view_detail")
                    .sendNavigation()
            }

            is TransportClickEvent -> {
                tracker.Gestures().add("transport")
                    .setChapter1("ad_view_detail")
                    .setChapter2("partenaires")
                    .sendNavigation()
            }

            is ActivityXitiSecond -> {

                val xitiIds = e.xitiParams?.header
                // A header screen gets payload data and page. The fallback liste under bo gets
                // only the site defaults, even when a payload exists.
                val screen = xitiIds?.let {
                    createScreen(it)
                }


                if (screen != null) {
                    applyXitiData(screen, e.xitiParams!!.data)

                    e.xitiParams.page?.let { payload ->
                        addIndicators(screen, payload)
                    }

                    screen.sendView()

                } else {

                    val defaultScreen =
                        tracker.Screens().add("liste")
                            .setChapter1("bo")

                    addSiteDefaults(defaultScreen)

                    defaultScreen.sendView()

                }
            }

            is BoDetailEvent -> {
                val xitiIds = e.xitiParams.header
                // Falls back to detail under bo; payload data and page are applied to either
                // screen.
                val screen = createScreen(xitiIds)
                    ?: tracker.Screens().add("detail")
                        .setChapter1("bo")

                applyXitiData(screen, e.xitiParams.data)

                e.xitiParams.page?.let { payload ->
                    addIndicators(screen, payload)
                }

                screen.sendView()

            }

            is BoDetailAddPhotoEvent -> {
                tracker.Gestures().add("ajouter_photo")
                    .setChapter1("bo_detail")
                    .sendNavigation()
            }

            is BoDetailAddOptionEvent -> {
                tracker.Gestures().add("ajouter_option")
                    .setChapter1("bo_detail")
                    .sendNavigation()
            }

            is BoDetailStickyEditEvent -> {
                tracker.Gestures().add("modifier")
                    .setChapter1("bo_detail")
                    .setChapter2("sticky")
                    .sendNavigation()
            }

            is BoDetailStickyAddPauseEvent -> {
                tracker.Gestures().add("ajouter_pause")
                    .setChapter1("bo_detail")
                    .setChapter2("sticky")
                    .sendNavigation()
            }

            is BoDetailStickyRemovePauseEvent -> {
                tracker.Gestures().add("enlever_pause")
                    .setChapter1("bo_detail")
                    .setChapter2("sticky")
                    .sendNavigation()
            }

            is BoDetailStickyUnitOptionsEvent -> {
                tracker.Gestures().add("modif_options_unitaire")
                    .setChapter1("bo_detail")
                    .setChapter2("sticky")
                    .sendNavigation()
            }

            is BoDetailStickyDeleteEvent -> {
                tracker.Gestures().add("supprimer")
                    .setChapter1("bo_detail")
                    .setChapter2("sticky")
                    .sendNavigation()
            }

            is TransportPresentationEvent -> {
                // Fixed transport screens carry only the site defaults.
                tracker.Screens().add("presentation")
                    .setChapter1("transport")
                    .let {
                        addSiteDefaults(it)
                        it.sendView()
                    }
            }

            is TransportQuoteEvent -> {
                tracker.Gestures()
                    .add("devis_transport")
                    .setChapter1("transport_presentation")
                    .sendNavigation()
            }

            is TransportCarrierSignUpEvent -> {
                tracker.Gestures()
                    .add("inscription_transporteur")
                    .setChapter1("transport_presentation")
                    .sendNavigation()
            }

            is TransporterSelectionShownEvent -> {
                tracker.Screens().add("choix_transporteurs")
                    .setChapter1("transport")
                    .let {
                        addSiteDefaults(it)
                        it.sendView()
                    }
            }

            is QuoteRequestedEvent -> {
                tracker.Gestures()
                    .add("validation")
                    .setChapter1("transport_choix_transporteurs")
                    .sendNavigation()
            }

            is MessagesScreenEvent -> {
                tracker.Screens()
                    .add("messages")
                    .setChapter1("bo")
                    .also { s ->
                        addSiteDefaults(s)

                        s.sendView()
                    }
            }

            // From here on, several branches use bare names and match by equality with e. An
            // instance that isn't equal to that value, even of a related type, goes on to later
            // branches or else.
            ViewMessageEvent -> {
                tracker.Gestures()
                    .add("voir_message")
                    .setChapter1("bo_messages")
                    .sendNavigation()
            }

            SpamEvent2 -> {
                tracker.Gestures()
                    .add("ajouter_spam")
                    .setChapter1("bo_messages")
                    .setChapter2("sticky")
                    .sendNavigation()
            }

            NotSpamEvent2 -> {
                tracker.Gestures()
                    .add("enlever_spam")
                    .setChapter1("bo_messages")
                    .setChapter2("sticky")
                    .sendNavigation()
            }

            ResendEvent2 -> {
                tracker.Gestures()
                    .add("renvoyer_msg")
                    .setChapter1("bo_messages")
                    .setChapter2("sticky")
                    .sendNavigation()
            }

            DeleteMessageEvent -> {
                tracker.Gestures()
                    .add("supprimer_msg")
                    .setChapter1("bo_messages")
                    .setChapter2("sticky")
                    .sendNavigation()
            }

            RestoreEvent -> {
                tracker.Gestures()
                    .add("restaurer_msg")
                    .setChapter1("bo_messages")
                    .setChapter2("sticky")
                    .sendNavigation()
            }


            SearchMessagesEvent -> {
                tracker.Gestures()
                    .add("rechercher_msg")
                    .setChapter1("bo_messages")
                    .sendNavigation()
            }

            TranslateMessageEvent -> {
                tracker.Gestures()
                    .add("traduire_message")
                    .setChapter1("bo_messages")
                    .setChapter2("detail")
                    .sendNavigation()
            }

            AddToComparatorEvent -> {
                tracker.Gestures()
                    .add("ajout_comparateur")
                    .setChapter1("ad_view_detail")
                    .setChapter2("outils")
                    .sendNavigation()
            }

            RemoveFromComparatorEvent -> {
                tracker.Gestures()
                    .add("enleve_comparateur")
                    .setChapter1("ad_view_detail")
                    .setChapter2("outils")
                    .sendNavigation()
            }

            // Shares the gesture name enleve_comparateur with RemoveFromComparatorEvent; chapter1
            // comparateur_liste versus ad_view_detail separates them.
            AdRemovedFromComparator -> {
                tracker.Gestures()
                    .add("enleve_comparateur")
                    .setChapter1("comparateur_liste")
                    .sendNavigation()
            }

            HideCommonSpecsEnabled -> {
                tracker.Gestures()
                    .add("cacher_details_communs")
                    .setChapter1("comparateur_liste")
                    .sendNavigation()
            }

            FavoriteAdded -> {
                tracker.Gestures()
                    .add("ajout_favoris")
                    .setChapter1("comparateur_liste")
                    .sendNavigation()
            }

            FavoriteRemoved -> {
                tracker.Gestures()
                    .add("enleve_favoris")
                    .setChapter1("comparateur_liste")
                    .sendNavigation()
            }

            ContactDialogOpened -> {
                tracker.Gestures()
                    .add("contacter")
                    .setChapter1("comparateur_liste")
                    .sendNavigation()

            }

            is ComparatorListEvent -> {
                val xitiIds = e.xitiParams.header
                // Falls back to liste under comparateur when the header has no name.
                val screen = createScreen(xitiIds) ?:  tracker.Screens().add("liste")
                    .setChapter1("comparateur")

                applyXitiData(screen, e.xitiParams.data)

                e.xitiParams.page?.let { payload ->
                    addIndicators(screen, payload)
                }

                screen.sendView()
            }

            // The send method differs among these partner gestures: six use sendExit, one uses
            // sendTouch and two use sendNavigation. Check which one applies before adding a
            // similar branch.
            FinanceDeAgriaffairesEvent -> {
                tracker.Gestures()
                    .add("financement_aa_de")
                    .setChapter1("ad_view_detail")
                    .setChapter2("partenaires")
                    .sendExit()
            }

            FinancingAaColumnEvent -> {
                tracker.Gestures()
                    .add("financement_aa_de")
                    .setChapter1("ad_view_detail")
                    .setChapter2("colonne")
                    .sendTouch()
            }

            FinanceFrAgriaffairesEvent -> {
                tracker.Gestures()
                    .add("financement")
                    .setChapter1("ad_view_detail")
                    .setChapter2("partenaires")
                    .sendNavigation()
            }

            FinancingColumnEvent -> {
                tracker.Gestures()
                    .add("financement")
                    .setChapter1("ad_view_detail")
                    .setChapter2("colonne")
                    .sendNavigation()
            }

            FinanceFrMachineryZoneEvent -> {
                tracker.Gestures()
                    .add("financement_mz")
                    .setChapter1("ad_view_detail")
                    .setChapter2("partenaires")
                    .sendExit()
            }

            FinancingMzColumnEvent -> {
                tracker.Gestures()
                    .add("financement_mz")
                    .setChapter1("ad_view_detail")
                    .setChapter2("colonne")
                    .sendExit()
            }

            FinanceFrTrucksCornerEvent -> {
                tracker.Gestures()
                    .add("financement_tc")
                    .setChapter1("ad_view_detail")
                    .setChapter2("partenaires")
                    .sendExit()
            }

            FinancingTcColumnEvent -> {
                tracker.Gestures()
                    .add("financement_tc")
                    .setChapter1("ad_view_detail")
                    .setChapter2("colonne")
                    .sendExit()
            }

            InsuranceClickEvent -> {
                tracker.Gestures()
                    .add("assurance")
                    .setChapter1("ad_view_detail")
                    .setChapter2("partenaires")
                    .sendExit()
            }

            AdViewLinkedAdsEvent -> {
                tracker.Gestures().add("liens_annonces")
                    .setChapter1("ad_view_detail")
                    .setChapter2("detail")
                    .sendNavigation()
            }


            else -> {
                // Unmatched events are only printed to standard output, without a newline, and no
                // hit is sent.
                System.out.print("[Xiti] Event not handled")
            }

        }
    }

    /**
     * Always writes the site defaults first, even for a null payload, then copies each non-null
     * field to its app-scoped index. Null fields leave any earlier value at that index as it was.
     * The payload's extension and siteId are not copied here; addSiteDefaults supplies those
     * indices. Example: price "1500" and city "Lyon" add var 13 = "1500" and var 16 = "lyon".
     */
    private fun applyXitiData(
        screen: Screen,
        xitiData: ModelXitiData?,

        ) {
        addSiteDefaults(screen)
        // A null payload therefore contributes only the site defaults.
        if (xitiData == null) return

        xitiData.advertiserId?.let { value ->
            setAppVar(screen, XitiParam.AdvertiserId.value, value)
        }

        xitiData.classifiedId?.let { value ->
            setAppVar(screen, XitiParam.ClassifiedId.value, value)
        }

        xitiData.rubricFamily?.let { value ->
            setAppVar(screen, XitiParam.RubricFamily.value, value)
        }

        xitiData.rubricMother?.let { value ->
            setAppVar(screen, XitiParam.RubricMother.value, value)
        }

        xitiData.rubric?.let { value ->
            setAppVar(screen, XitiParam.Rubric.value, value)
        }

        xitiData.brand?.let { value ->
            setAppVar(screen, XitiParam.Brand.value, value)
        }

        xitiData.currency?.let { value ->
            setAppVar(screen, XitiParam.Currency.value, value)
        }

        xitiData.rubricId?.let { value ->
            setAppVar(screen, XitiParam.RubricId.value, value)
        }

        xitiData.price?.let { value ->
            setAppVar(screen, XitiParam.Price.value, value)
        }

        xitiData.country?.let { value ->
            setAppVar(screen, XitiParam.Country.value, value)
        }

        xitiData.region?.let { value ->
            setAppVar(screen, XitiParam.Region.value, value)
        }

        xitiData.city?.let { value ->
            setAppVar(screen, XitiParam.City.value, value)
        }

        xitiData.url?.let { value ->
            setAppVar(screen, XitiParam.Url.value, value)
        }

        xitiData.model?.let { value ->
            setAppVar(screen, XitiParam.Model.value, value)
        }

        xitiData.accountType?.let { value ->
            setAppVar(screen, XitiParam.AccountType.value, value)
        }

        xitiData.classifiedType?.let { value ->
            setAppVar(screen, XitiParam.ClassifiedType.value, value)
        }

    }


    /**
     * Country and city come from the ad's address. A missing address or field leaves that index
     * unset, and region is never set here.
     */
    private fun addLocation(screen: Screen, classified: ClassifiedAd) {

        classified.address?.country?.let { value ->
            setAppVar(screen, XitiParam.Country.value, value)
        }
        classified.address?.city?.let { value ->
            setAppVar(screen, XitiParam.City.value, value)
        }
    }

    /**
     * Only delegates to addSiteDefaults.
     */
    private fun addBaseInfo(screen: Screen) {

        addSiteDefaults(screen)

    }

    /**
     * Writes screen-scoped vars: indices 1 and 2 through addScreenDefaults, then keys 3 to 20 for
     * every non-null payload field. The keys are the XitiParam numbers written as literals.
     * Example: extension "abc" and price "900" give screen vars 3 = "abc" and 13 = "900", while
     * null fields are skipped.
     */
    private fun addIndicators(
        screen: Screen,
        data: ModelXitiData

    ) {

        // Screen index 2 holds the site value from LanguageConfig. App index 2 (Platform) holds
        // the fixed platform text instead.
        addScreenDefaults(screen)

        // Screen-level custom vars, keyed by indicator index
        mapOf(
            3 to data.extension,
            4 to data.siteId,
            5 to data.advertiserId,
            6 to data.classifiedId,
            7 to data.rubricFamily,
            8 to data.rubricMother,
            9 to data.rubric,
            10 to data.brand,
            11 to data.currency,
            12 to data.rubricId,
            13 to data.price,
            14 to data.country,
            15 to data.region,
            16 to data.city,
            17 to data.url,
            18 to data.model,
            19 to data.accountType,
            20 to data.classifiedType
        ).forEach { (key, value) ->
            if (value != null) {
                setScreenVar(screen, key, value)
            }
        }
    }

    /**
     * Resolves the ad's rubric graph id through the rubric repository. The id goes to RubricId,
     * the rubric's text to Rubric, and two entries of the id path to RubricFamily and
     * RubricMother. Example: path [10, 42, 57] takes family from 10 and mother from 42; path [10,
     * 42] takes both from 10; a single-id path sets neither. With no rubric, nothing is written.
     */
    private fun addRubricInfo(
        screen: Screen,
        classified: ClassifiedAd
    ) {
        classified.rubric?.let { rubric ->
            val rubricId = rubric.graphId

            // The id is written as text, so 57 becomes "57", even if the repository has no entry
            // for it.
            setAppVar(screen, XitiParam.RubricId.value, rubricId.toString())

            val item =
                ServiceLocator.authProvider.rubricRepository.findRubricByGraph(rubricId)
            item?.let {
                setAppVar(screen, XitiParam.Rubric.value, it.text)
            }


            val ancestorIds =
                ServiceLocator.authProvider.rubricRepository.findRubricIdsByGraph(rubricId)
            val rootId = ancestorIds.firstOrNull()
            if (ancestorIds.size > 1 && rootId != null) {
                // Family comes from the first id of the path, mother from the second to last

                val familyId = ancestorIds[ancestorIds.size - 2]

                // A missing rubric or a null text skips only that variable; the mother lookup
                // still runs.
                ServiceLocator.authProvider.rubricRepository.findRubricByGraph(rootId)
                    ?.text?.let { setAppVar(screen, XitiParam.RubricFamily.value, it) }

                ServiceLocator.authProvider.rubricRepository.findRubricByGraph(familyId)
                    ?.text?.let { setAppVar(screen, XitiParam.RubricMother.value, it) }
            }
        }
    }

    /**
     * Returns null when the header or its name is null. The return inside the inline lambdas
     * leaves createGesture itself. Each chapter is applied on its own, so a null chapter1 with a
     * non-null chapter2 still sets chapter2.
     */
    private fun createGesture(xitiParams: ModelXitiHeader?): Gesture? {
        xitiParams?.apply {
            name?.let {
                val gesture = tracker.Gestures().add(it)
                chapter1?.let { chapter -> gesture.setChapter1(chapter) }
                chapter2?.let { chapter -> gesture.setChapter2(chapter) }
                chapter3?.let { chapter -> gesture.setChapter3(chapter) }

                return gesture
            }
        }

        return null
    }

    /**
     * As soon as the header has a name, this returns a screen built with the three chapters as
     * they are, nulls included. Only a null header or name leads to null, which callers use to
     * choose their fallback screen.
     */
    private fun createScreen(xitiParams: ModelXitiHeader?): Screen? {
        xitiParams?.apply {
            name?.let {
                return tracker.Screens().add(it, chapter1, chapter2, chapter3)
            }
        }

        xitiParams?.apply {
            name?.let {
                return tracker.Screens().add(it, chapter1, chapter2)
            }
        }

        xitiParams?.apply {
            name?.let {
                return tracker.Screens().add(it, chapter1)
            }
        }

        xitiParams?.apply {
            name?.let {
                return tracker.Screens().add(it)
            }
        }

        return null
    }

    /**
     * Removes the entry stored under the key's text form before adding, so repeated writes leave
     * one value per key. The value is lowercased with Kotlin's locale-independent lowercase(), so
     * "Lyon" becomes "lyon".
     */
    private fun setScreenVar(
        screen: Screen,
        key: Int,
        value: String
    ) {
        screen.CustomVars().remove(key.toString())
        screen.CustomVars().add(key, value.lowercase(), CustomVar.CustomVarType.Screen)
    }

    /**
     * Same replace-then-add step as setScreenVar, but the variable is scoped to the app level.
     */
    private fun setAppVar(
        screen: Screen,
        key: Int,
        value: String
    ) {
        screen.CustomVars().remove(key.toString())
        screen.CustomVars().add(key, value.lowercase(), CustomVar.CustomVarType.App)
    }

    /**
     * With consent the SDK switches to opt-in. Without it the visitor is exempt, and only the
     * parameters whitelisted in attachContext are kept.
     */
    private fun setPrivacyMode(isConsentGranted: Boolean) {
        if (isConsentGranted) {
            Privacy.setVisitorOptIn()
        } else {
            Privacy.setVisitorMode (Privacy.VisitorMode.Exempt)
        }
    }

    /**
     * Writes indices 1 to 4: Site from appDomainName and Platform as fixed text, then, when
     * LanguageConfig has a site value, Extension and the matching SiteDomain number. With no site
     * value only the first two are written.
     */
    private fun addSiteDefaults(screen: Screen) {
        setAppVar(screen,XitiParam.Site.value,appDomainName)
        val platform = "app android"
        setAppVar(screen,XitiParam.Platform.value, platform)
        val extension =  LanguageConfig.getInstance().getStringValue(ApplicationLanguageKey.Site)

        extension?.let {
            setAppVar(screen,XitiParam.Extension.value, extension)
            // Dots are removed to form an enum constant name, so "a.b" looks up SiteDomain.ab.
            // valueOf is case-sensitive and throws IllegalArgumentException for an unknown name;
            // that is caught here, so SiteId is simply left out.
            val normalizedKey = extension.replace(".", "")
            try {
            val siteDomain = SiteDomain.valueOf(normalizedKey)
                setAppVar(screen,XitiParam.SiteId.value, siteDomain.value.toString())
            }catch (e: IllegalArgumentException){
                Log.d(TAG, "INVALID Site value: | $e")
            }
        }

    }

    /**
     * Both screen vars are rewritten on each call. appDomainName must already be set, as with
     * addSiteDefaults.
     */
    private fun addScreenDefaults(screen: Screen) {
        setScreenVar(screen, 1, appDomainName)
        LanguageConfig.getInstance().getStringValue(ApplicationLanguageKey.Site)?.let {
            setScreenVar(screen, 2, it)
        }
    }

    /**
     * Reads the current session's activity domain id, converts it to Int and looks the domain up
     * in its repository. Any null along the way leaves AccountType unset; otherwise the domain's
     * x19 value is written, lowercased by setAppVar.
     */
    private fun addAccountType(screen: Screen) {
        val session = ServiceLocator.authProvider.sessionManager.currentSession
        val accountActivityDomainId = session?.selectedAccount?.account?.activityDomainID?.toInt()
        if (accountActivityDomainId != null) {
            val activityDomain =
                ServiceLocator.authProvider.activityDomainRepository
                    .findById(accountActivityDomainId)

            activityDomain?.x19?.let {
                setAppVar(screen, XitiParam.AccountType.value, it)
            }
        }
    }

    /**
     * The ad's weight is converted to Float before being turned into text, so 1200 becomes
     * "1200.0", and 12345678 becomes "1.2345678E7", stored lowercased. A null weight leaves Price
     * unset.
     */
    private fun addPrice(screen: Screen, classified: ClassifiedAd) {

        classified.weight?.let { value ->

            setAppVar(screen, XitiParam.Price.value, value.toFloat().toString())
        }
    }

    /**
     * Looks the brand field up by code first, and by numeric id 20 only when the code finds
     * nothing. The field must be an ObjectValue holding a ModelPropertyValue, and its title is
     * written; any other shape leaves Brand unset.
     */
    private fun addBrand(screen: Screen, classified: ClassifiedAd) {

        classified.fieldValues?.let { fieldValues ->

            val brandField = fieldValues.findByCode("marque")
                ?: fieldValues.findByIntId(20)

            val propertyValue = (brandField as? FormValue.ObjectValue)?.value as? ModelPropertyValue

            propertyValue?.let {

                setAppVar(screen, XitiParam.Brand.value, it.title)
            }
        }
    }

    /**
     * Nothing is set when catalogType or its trackingLabel is null.
     */
    private fun addClassifiedType(screen: Screen, classified: ClassifiedAd) {

        classified.catalogType?.apply {
            this.trackingLabel?.let { setAppVar(screen, XitiParam.ClassifiedType.value, it) }
        }
    }

    private fun addCurrency(screen: Screen, classified: ClassifiedAd) {

        classified.description?.let { value ->

            setAppVar(screen, XitiParam.Currency.value, value)
        }
    }

    /**
     * Same lookup order as addBrand, with code modele and fallback id 21. Here the field must be a
     * TextValue, and its raw input is written.
     */
    private fun addModel(screen: Screen, classified: ClassifiedAd) {

        classified.fieldValues?.let { fieldValues ->

            val modelField = fieldValues.findByCode("modele")
                ?: fieldValues.findByIntId(21)

            val modelValue = (modelField as? FormValue.TextValue)?.input

            modelValue?.let {

                setAppVar(screen, XitiParam.Model.value, it)
            }
        }
    }

    /**
     * With resetUrl true, the index is written as an empty string whenever the ad has a URL, and
     * every caller in this class passes true. With no URL nothing is written.
     */
    private fun addUrl(screen: Screen, classified: ClassifiedAd, resetUrl: Boolean) {

        classified.url?.toExternalForm()?.let { value ->
            val url = if (!resetUrl) value else ""
            setAppVar(screen, XitiParam.Url.value, url)
        }
    }

    /**
     * Writes every ad-derived variable on top of the site defaults. No two of these steps set the
     * same index, so their order doesn't change the result.
     */
    private fun addOptionsDetails(
        screen: Screen,
        classified: ClassifiedAd
    ) {

        addSiteDefaults(screen)
        addRubricInfo(screen, classified)
        addBrand(screen, classified)
        addCurrency(screen, classified)
        addPrice(screen, classified)
        addLocation(screen, classified)
        addUrl(screen, classified, true)
        addModel(screen, classified)
        addClassifiedType(screen, classified)
    }

    /**
     * Runs the same steps, in the same order, as addOptionsDetails.
     */
    private fun addConfirmationDetails(
        screen: Screen,
        classified: ClassifiedAd
    ) {

        addSiteDefaults(screen)
        addRubricInfo(screen, classified)
        addBrand(screen, classified)
        addCurrency(screen, classified)
        addPrice(screen, classified)
        addLocation(screen, classified)
        addUrl(screen, classified, true)
        addModel(screen, classified)
        addClassifiedType(screen, classified)
    }

    /**
     * Ad-derived vars are written first and the payload last, so for shared keys such as rubric or
     * brand the payload value replaces the ad's. Location comes only from the payload here, since
     * addLocation isn't called.
     */
    private fun addCoordinatesDetails(
        screen: Screen,
        classified: ClassifiedAd,
        xitiData: ModelXitiData?
    ) {

        addSiteDefaults(screen)
        addRubricInfo(screen, classified)
        addBrand(screen, classified)
        addCurrency(screen, classified)
        addPrice(screen, classified)
        addUrl(screen, classified, true)
        addModel(screen, classified)
        addClassifiedType(screen, classified)
        applyXitiData(screen, xitiData)
    }

    /**
     * addClassifiedType runs after applyXitiData, so the classified's trackingLabel replaces
     * xitiData.classifiedType when both are present.
     */
    private fun addDescriptionDetails(
        screen: Screen,
        classified: ClassifiedAd,
        xitiData: ModelXitiData?
    ) {

        // applyXitiData writes the site defaults again; each key is replaced, so this leaves one
        // value per index.
        addSiteDefaults(screen)
        applyXitiData(screen, xitiData)
        addClassifiedType(screen, classified)

    }

    /**
     * Writes the same ad-derived variables as addOptionsDetails but doesn't call addSiteDefaults.
     * The screens filled only by this method therefore carry no site indices.
     */
    private fun addCongratulationsDetails(
        screen: Screen,
        classified: ClassifiedAd
    ) {

        addRubricInfo(screen, classified)
        addBrand(screen, classified)
        addCurrency(screen, classified)
        addPrice(screen, classified)
        addLocation(screen, classified)
        addUrl(screen, classified, true)
        addModel(screen, classified)
        addClassifiedType(screen, classified)
    }

    /**
     * Only the site defaults and the URL index, which addUrl writes as an empty string when the ad
     * has a URL.
     */
    private fun addIdentificationDetails(
        screen: Screen,
        classified: ClassifiedAd
    ) {

        addSiteDefaults(screen)
        addUrl(screen, classified, true)
    }

    /**
     * Identifies the logged-in user on the shared tracker, passing the activity domain id as a
     * second argument when it is known.
     */
    override fun onUserLogin(
        user: ModelMainUser,
        accountActivityDomainId: Int?
    ) {
        // Falls back to the plain user id when no activity domain is known
        accountActivityDomainId?.let {
            tracker.IdentifiedVisitor().set(user.userID, it)
        } ?: tracker.IdentifiedVisitor().set(user.userID)
    }

    /**
     * Clears the identified visitor set by onUserLogin. Like the other tracker calls, it needs
     * attachContext to have run.
     */
    override fun release() {
        tracker.IdentifiedVisitor().unset()
    }
}
