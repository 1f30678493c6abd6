/*
 * Holds a row's property id, title, value text and two display flags. createDefault gives a blank
 * row with id 0, which ElviDexView renders when it is constructed.
 */
package app.elvidex

class ElviDexUiModel(
    val propertyId: Int,
    val title: String,
    val value: String,
    val underlineValue: Boolean,
    val showImage: Boolean
) {
    companion object UiModelFactory {
        fun createDefault(): ElviDexUiModel {
            return ElviDexUiModel(
                propertyId = 0,
                title = "",
                value = "",
                underlineValue = false,
                showImage = false
            )
        }
    }
}
