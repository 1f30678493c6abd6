package eu.fenrifen.core.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelBrand(val id: Int, val title: String)
{
    /**
     * The value is the id as a decimal string, for example id 42 gives "42".
     */
    fun toPropertyValue(): ModelPropertyValue =
        ModelPropertyValue(title = title, value = id.toString(), null)

    override fun equals(other: Any?): Boolean
    {
        // Equal when id and title both match, or when super.equals holds.
        return (other is ModelBrand) && id == other.id && title == other.title
                || super.equals(other)
    }
}
