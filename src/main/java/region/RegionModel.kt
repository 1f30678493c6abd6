package region

import app.classified.category.SelectableValue

// Equality is based on the area id only.
class RegionModel(
    private val regionId: Int,
    private val areaId: Int,
    private val name: String,
) : SelectableValue {
    /**
     * The area id, not the region id, is exposed as the selectable code.
     */
    override fun getCode(): String? = areaId.toString()

    override fun getText(): String? = name

    override fun getLabel(): String? = null

    override fun equals(other: Any?): Boolean {
        if (other !is RegionModel) return false
        return this.areaId == other.areaId
    }
}
