/*
 * Sort option exposed as a SelectableValue that shows its title, with no code or label; equality
 * and hash use id only, so sorts with the same id but different titles are equal.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonClass
import app.classified.category.SelectableValue

@JsonClass(generateAdapter = true)
class ModelSort(
    val id: String,
    val title: String
) : SelectableValue {
    override val text: String
        get() = title
    override val code: String?
        get() = null
    override val label: String?
        get() = null

    override fun equals(o: Any?): Boolean {
        if (o !is ModelSort) {
            return false
        }

        return id == o.id
    }

    override fun hashCode(): Int = id.hashCode()
}
