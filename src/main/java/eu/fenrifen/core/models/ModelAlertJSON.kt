/*
 * Alert shape for JSON output: the id may be null and the flag's key is pushAlert, not push_alert.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelAlertJSON(val id: Int?,
                 val filters: List<ModelFilter>?,
                 val title: String?,
                 val description: String?,
                 val frequency: AlertFrequency?,
                 val pushAlert: Boolean?)
