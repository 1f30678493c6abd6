/*
 * Holds the texts, property order and values shown in the details section; empty() gives blank
 * titles, no properties and an empty value map.
 */
package app.details

import app.classified.category.ProductProperty
import app.classified.price.FormValue
import java.util.LinkedHashMap

class DetailsModel(
    val detailsTitle: String,
    val adOrderedProperties: List<ProductProperty>,
    val adValues: LinkedHashMap<ProductProperty, FormValue>?,
    val isPreview: Boolean,
    val commentsTitle: String
) {
    companion object {
        fun empty() =
            DetailsModel(
                "", emptyList(), LinkedHashMap(), false, ""
            )
    }
}
