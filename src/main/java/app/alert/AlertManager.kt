package app.alert

import alerts.AlertService
import alerts.DeleteAlertsCallback
import alerts.FetchAlertsCallback
import alerts.SyncAlertsCallback
import alerts.UpdateAlertsCallback
import app.loader.ApiError
import app.util.DescriptiveError
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults

/**
 * La classe [AlertManager] implémente les use-cases permettant de manipuler la classe [AlertService].
 *
 * Elle implémente l'interface [AlertRepository] afin de fournir une méthode d'accès direct sur les alertes renvoyées par l'API.
 * Ces méthodes permettent la manipulation des alertes et mise à jour des données côté client.
 * Les alertes renvoyées par le backend sont stockées en cache pour pouvoir être réutilisées.
 *
 *
 * @property alertService Service d'accès aux alertes du backend
 * @property alertsResults Alertes stockées dans le cache
 */
class AlertManager(private val alertService: AlertService) :
    AlertRepository {
    /**
     * The cache starts empty. A successful fetch replaces it whole; the other operations edit it
     * in place.
     */
    private var alertsResults: ModelAlertsResults = ModelAlertsResults()

    override fun updateAlert(alert: ModelAlert, listener: AlertListener?) {

        // The alert is found by equality with a cached element. If nothing matches, an error is
        // reported, the cache is left unchanged and no request is sent.
        val index: Int = alertsResults.alerts.indexOf(alert)
        if (index == -1) {
            listener?.onAlertUpdated(null, DescriptiveError("Failed to find alert with id " + alert.id))
            return
        }
        alertsResults.alerts[index] = alert

        // The changed alert is synchronised with the backend.
        alertService.updateAlert(alert, UpdateAlertsCallback { results: ModelAlertsResults?, error: Error? ->
            if (results == null || error != null) listener?.onAlertUpdated(null, error) else listener?.onAlertUpdated(alert, null)
        })
    }

    override fun deleteAlerts(alerts: List<Int>, listener: AlertListener?) {

        // NOTE : un code de retour 204 du backend est considéré comme un succès

        for (alertId in alerts) {
            // Alerts are removed from the cache before the request is sent, whatever its outcome.
            alertsResults.alerts.removeAll { it.id == alertId }
        }

        val deleteAlertsCallback = DeleteAlertsCallback { results: List<Int>?, error: Error? ->
            if (results == null && (error == null || (error !is ApiError.HttpError || error.statusCode != 204))) {
                listener?.onAlertsDeleted(null, error)
            } else {
                listener?.onAlertsDeleted(results, null)
            }
        }

        alertService.deleteAlerts(alerts, deleteAlertsCallback)
    }

    override fun loadAlerts(disableCache: Boolean, listener: AlertListener?) {
        // Le paramètre disableCache permet de ne pas prendre les alertes du cache et de lancer directement le chargement depuis le server
        if (!disableCache) listener?.onAlertsLoaded(alertsResults, null)

        val fetchAlertsCallback = FetchAlertsCallback { results: ModelAlertsResults?, error: Error? ->
            if (results == null || error != null) {
                listener?.onAlertsLoaded(null, error)
            } else {
                // on met à jour le cache si les alertes reçues diffèrent
                if (results != alertsResults) {
                    alertsResults = results
                }
                listener?.onAlertsLoaded(results, null)
            }
        }
        alertService.fetchAlerts(fetchAlertsCallback)
    }

    override fun addAlert(alert: ModelAlert, listener: AlertListener?) {
        // on ajoute l'alerte dans le cache puis on la synchronise avec la backend
        alertsResults.alerts.add(alert)
        // The alert is already in the cache, appended even if it was present, and it stays there
        // if the sync fails. On success the listener gets the given alert, not results.
        val updateAlertsCallback = UpdateAlertsCallback { results: ModelAlertsResults?, error: Error? ->
            if (results == null || error != null) {
                listener?.onAlertAdded(null, error)
            } else {
                listener?.onAlertAdded(alert, null)
            }
        }
        alertService.updateAlert(alert, updateAlertsCallback)
    }

    override fun removeAlert(alert: ModelAlert, listener: AlertListener?) {
        val syncAlertsCallback = DeleteAlertsCallback { results: List<Int>?, error: Error? ->
            if ((error == null && results == null) || (error != null && (error !is ApiError.HttpError || error.statusCode != 204))) {
                listener?.onAlertRemoved(null, error)
            } else {
                listener?.onAlertRemoved(alert, null)
            }
        }

        alertsResults.alerts.removeAll { it.id == alert.id }

        // on lance la suppression du serveur
        alertService.deleteAlerts(listOf(alert.id), syncAlertsCallback)
    }
}
