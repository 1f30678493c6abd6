package app.alert

import eu.fenrifen.core.models.ModelAlert

/**
 * Fournit un use-case pour la classe [alerts.AlertService].
 */
interface AlertRepository {

    /**
     * Met à jour l'alerte [alert] et informe le [listener] du résultat.
     */
    fun updateAlert(alert: ModelAlert, listener: AlertListener?)

    /**
     * Supprime les alertes aux identifiants passés dans le tableau [alerts] et informe le [listener] du résultat.
     */
    fun deleteAlerts(alerts: List<Int>, listener: AlertListener?)

    /**
     * Charge les alertes du cache si elles existent et informe le [listener] du résultat.
     * Si [disableCache] est à `true`, les alertes du cache ne sont pas chargées mais les alertes sont chargées depuis le serveur.
     */
    fun loadAlerts(disableCache: Boolean, listener: AlertListener?)

    /**
     * Ajoute l'alerte [alert] et informe le [listener] du résultat.
     */
    fun addAlert(alert: ModelAlert, listener: AlertListener?)

    /**
     * Supprime l'alerte [alert] et informe le [listener] du résultat.
     */
    fun removeAlert(alert: ModelAlert, listener: AlertListener?)

}
