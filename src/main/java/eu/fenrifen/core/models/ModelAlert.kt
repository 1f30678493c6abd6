/*
 * Holds a saved search alert and turns it into JSON. Alerts are equal by id alone, so the
 * with-copies keep the id and stay equal to the original. The nested Adapter writes an alert
 * through ModelAlertJSON, leaving out a negative id and turning absent filters into an empty list.
 */
package eu.fenrifen.core.models

import app.util.currentTimeNegated
import filter.util.toModelFilters
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

@JsonClass(generateAdapter = true)
class ModelAlert(val id: Int,
                 val filters: List<ModelFilter>?,
                 val title: String?,
                 val description: String?,
                 val frequency: AlertFrequency?,
                 @Json(name = "push_alert") val pushAlert: Boolean?)
{
    /**
     * Builds an alert from a search: the id comes from Int.currentTimeNegated and the description
     * is the query's toString().
     */
    constructor(searchQuery: ModelSearchQuery,
                title: String,
                frequency: AlertFrequency?,
                pushAlert: Boolean?
    ) : this(
            id = Int.currentTimeNegated,
            filters = searchQuery.filters.toModelFilters(),
            title = title,
            description = searchQuery.toString(),
            frequency = frequency,
            pushAlert = pushAlert
    )

    override fun equals(other: Any?): Boolean
    {
        if (other !is ModelAlert)
        {
            return false
        }
        return this.id == other.id
    }

    override fun hashCode(): Int = id

    /**
     * Returns a new alert rather than changing this one; the id and every other field carry over.
     */
    fun withFrequency(frequency: AlertFrequency?): ModelAlert {
        return ModelAlert(id, filters, title, description, frequency, pushAlert)
    }

    fun withPushAlert(pushAlert: Boolean?): ModelAlert {
        return ModelAlert(id, filters, title, description, frequency, pushAlert)
    }

    class Adapter {
        @ToJson
        fun toJson(model: ModelAlert): ModelAlertJSON {
            // Copies filters into a fresh list, so a null list is written as [] rather than null.
            val filters = mutableListOf<ModelFilter>()
                    .also { if (model.filters != null) it.addAll(model.filters) }

            return ModelAlertJSON(
                id = if (model.id >= 0) model.id else null,
                filters = filters,
                title = model.title,
                description = model.description,
                frequency = model.frequency ?: null,
                pushAlert = model.pushAlert ?: null
            )
        }
    }
}
