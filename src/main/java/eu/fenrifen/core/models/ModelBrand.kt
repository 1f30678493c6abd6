package eu.fenrifen.core.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelBrand(val id: Int, val title: String)
{
    /**
     * The value and the code are the id as a decimal string, for example id 42 gives "42"; the
     * code is what a chosen value sends (FormValue.asText).
     */
    fun toPropertyValue(): ModelPropertyValue =
        ModelPropertyValue(title = title, value = id.toString(), id.toString())

    override fun equals(other: Any?): Boolean
    {
        // Equal when id and title both match, or when super.equals holds.
        return (other is ModelBrand) && id == other.id && title == other.title
                || super.equals(other)
    }

    override fun hashCode(): Int
    {
        return 31 * id + title.hashCode()
    }
}
