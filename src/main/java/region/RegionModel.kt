/*
 * Adapts a region to a SelectableValue. The area id is its code, the name is its text, and the
 * label is always empty.
 */
package region

import app.classified.category.SelectableValue

// Equality is based on the area id only.
class RegionModel(
    private val regionId: Int,
    private val areaId: Int,
    private val name: String,
) : SelectableValue {
    override val code: String get() = areaId.toString()

    override val text: String get() = name

    override val label: String get() = ""

    override fun equals(other: Any?): Boolean {
        if (other !is RegionModel) return false
        return this.areaId == other.areaId
    }

    /**
     * Kept consistent with equals: two models with areaId 12 both hash to 12, whatever their
     * names.
     */
    override fun hashCode(): Int = areaId
}
