/*
 * Plain holder for an action item's texts and icon; create() gives an all-null model.
 */
package app.ui2

class ActionItemModel constructor(
    val name: String?,
    val description: String?,
    val icon: Int?,
    val buttonText: String?
) {
    companion object {
        fun create(): ActionItemModel {
            return ActionItemModel(null, null, null, null)
        }
    }
}
