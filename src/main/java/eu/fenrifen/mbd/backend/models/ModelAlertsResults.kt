/*
 * Holds a list of alerts plus optional tracking parameters read from the key xiti. Equality and
 * hashing use only alerts, so two results that differ only in xitiParams compare equal. alerts can
 * be read from outside but only reassigned inside the class.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.core.models.xiti.ModelXiti

@JsonClass(generateAdapter = true)
class ModelAlertsResults(
    alerts: MutableList<ModelAlert> = ArrayList(),
    @Json(name = "xiti") val xitiParams: ModelXiti? = null,
) {
    var alerts = alerts
        private set

    override fun equals(other: Any?): Boolean {
        if (other !is ModelAlertsResults) return false
        return alerts == other.alerts

    }

    override fun hashCode(): Int = alerts.hashCode()


}
