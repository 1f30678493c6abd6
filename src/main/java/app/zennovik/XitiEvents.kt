package app.zennovik

import app.core.ServiceLocator
import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.core.models.xiti.ModelXitiData
import eu.fenrifen.core.models.xiti.ModelXitiHeader

/** Centralized xiti tracking.  */
object XitiEvents {
    /** Tracks a normal list page.  */
    fun listPage(xiti: ModelXiti): TrackingEvent = TrackingEvent.XitiScreen(xiti)
            .withGtmScreenName("bo_liste")

    /** Tracks people editing their account information.  */
    fun editContactValidation(): TrackingEvent = TrackingEvent.XitiEvent(
            ModelXiti(
                    header =
                            ModelXitiHeader(
                                    name = "modif_coordonnees_validation",
                                    chapter1 = "bo_liste",
                                    chapter2 = "sticky"
                            )
            )
    )

    /** Tracks people deleting one of their items.  */
    fun deleteItem(): TrackingEvent = TrackingEvent.XitiEvent(
            ModelXiti(
                    header =
                            ModelXitiHeader(
                                    name = "supprimer",
                                    chapter1 = "bo_liste",
                                    chapter2 = "sticky"
                            )
            )
    )

    /** Tracks people editing one of their items.  */
    fun editItem(): TrackingEvent = TrackingEvent.XitiEvent(
            ModelXiti(
                    header =
                            ModelXitiHeader(
                                    name = "modifier",
                                    chapter1 = "bo_liste",
                                    chapter2 = "sticky"
                            )
            )
    )

    /** Tracks people adding a pause.  */
    fun addPause(): TrackingEvent = TrackingEvent.XitiEvent(
            ModelXiti(
                    header =
                            ModelXitiHeader(
                                    name = "ajouter_pause",
                                    chapter1 = "bo_liste",
                                    chapter2 = "sticky"
                            )
            )
    )

    /** Tracks people removing a pause.  */
    fun removePause(): TrackingEvent = TrackingEvent.XitiEvent(
            ModelXiti(
                    header =
                            ModelXitiHeader(
                                    name = "enlever_pause",
                                    chapter1 = "bo_liste",
                                    chapter2 = "sticky"
                            )
            )
    )

    /** Tracks people editing the options on a single item.  */
    fun editUnitOptions(): TrackingEvent = TrackingEvent.XitiEvent(
            ModelXiti(
                    header =
                            ModelXitiHeader(
                                    name = "modif_options_unitaire",
                                    chapter1 = "bo_liste",
                                    chapter2 = "sticky"
                            )
            )
    )

    /** Tracks people editing the options on a series of items.  */
    fun editBulkOptions(): TrackingEvent = TrackingEvent.XitiEvent(
            ModelXiti(
                    header =
                            ModelXitiHeader(
                                    name = "modif_options_lot",
                                    chapter1 = "bo_liste",
                                    chapter2 = "sticky"
                            )
            )
    )

    /** Tracks the use of the free republishing option.  */
    fun republishFree(): TrackingEvent = TrackingEvent.XitiEvent(
            ModelXiti(header = ModelXitiHeader(name = "republier_gratuite", chapter1 = "bo_liste"))
    )

    /** Tracks people sorting their items list.  */
    fun sortItems(): TrackingEvent = TrackingEvent.XitiEvent(
            ModelXiti(header = ModelXitiHeader(name = "trier", chapter1 = "bo_liste"))
    )

    /** Tracks the administration home screen.  */
    fun adminApp(): TrackingEvent {
        // Any missing link in the session, selected account or account chain leaves this null
        // rather than throwing.
        val categoryId =
                ServiceLocator.repos.sessionRepository.session
                        ?.selectedAccount
                        ?.account
                        ?.activityDomainID
        // The repository lookup is skipped when there is no domain id.
        val selectedDomainId = categoryId?.let {
            ServiceLocator.repos.activityDomainRepository.findById(it)
        }
        // Null whenever there is no session, no account, no domain id, or no matching domain, so
        // the event is still sent with an empty site value in those cases.
        val xtSite = selectedDomainId?.x19
        // Sent as a screen view rather than an event, with its own GTM screen name, unlike the
        // list actions above that build XitiEvent without one.
        return TrackingEvent.XitiScreen(
                ModelXiti(
                        data = ModelXitiData(x19 = xtSite),
                        header = ModelXitiHeader(name = "admin_app", chapter1 = "bo")
                )
        ).withGtmScreenName("bo_admin_app")
    }
}
