package app.analytics3

import app.tracking2.TrackingEvent
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.core.models.xiti.ModelXitiHeader

/**
 * Each function builds a new TrackingEvent. The first two ModelXiti arguments are always null, and
 * only the header varies.
 */
object XitiPages {

    // Recherche (Search)
    fun searchBoList(): TrackingEvent = TrackingEvent.XitiEvent(
        ModelXiti(
            null, null,
            header = ModelXitiHeader(name = "rechercher_bo", chapter1 = "bo_liste")
        )
    )
    /**
     * Only the three rechercher_filtres pages set chapter2, and always to recherche.
     */
    fun searchAdFilters(): TrackingEvent = TrackingEvent.XitiEvent(
        ModelXiti(
            null, null,
            header = ModelXitiHeader(name = "rechercher_filtres", chapter1 = "ad_search_liste", chapter2 = "recherche")
        )
    )
    fun searchDirectoryDetail(): TrackingEvent = TrackingEvent.XitiEvent(
        ModelXiti(
            null, null,
            header = ModelXitiHeader(name = "rechercher_filtres", chapter1 = "annuaire_detail", chapter2 = "recherche")
        )
    )
    fun searchDirectoryList(): TrackingEvent = TrackingEvent.XitiEvent(
        ModelXiti(
            null, null,
            header = ModelXitiHeader(name = "rechercher_filtres", chapter1 = "annuaire_liste", chapter2 = "recherche")
        )
    )
    /**
     * This page has its own name, unlike the filter searches, which share rechercher_filtres.
     */
    fun searchBoMessages(): TrackingEvent = TrackingEvent.XitiEvent(
        ModelXiti(
            null, null,
            header = ModelXitiHeader(name = "rechercher_msg", chapter1 = "bo_messages")
        )
    )

    // Réinitialisation des filtres (Reset filters)
    fun resetAdFilters(): TrackingEvent = TrackingEvent.XitiEvent(
        ModelXiti(
            null, null,
            header = ModelXitiHeader(name = "raz_filtres", chapter1 = "ad_search_liste")
        )
    )
    /**
     * All reset events share the name raz_filtres and differ only by chapter1. None of them
     * sets chapter2.
     */
    fun resetDirectoryDetail(): TrackingEvent = TrackingEvent.XitiEvent(
        ModelXiti(
            null, null,
            header = ModelXitiHeader(name = "raz_filtres", chapter1 = "annuaire_detail")
        )
    )
    fun resetDirectoryList(): TrackingEvent = TrackingEvent.XitiEvent(
        ModelXiti(
            null, null,
            header = ModelXitiHeader(name = "raz_filtres", chapter1 = "annuaire_liste")
        )
    )
}
