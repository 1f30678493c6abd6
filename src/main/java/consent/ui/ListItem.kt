/*
 * Sealed set of list row types, each with a string id that defaults to a random UUID.
 */
package consent.ui

import java.util.UUID

sealed class ListItem {
    open val id = UUID.randomUUID().toString()

    companion object

    /**
     * Because id is a constructor property, two items with equal content but default ids are not
     * equal.
     */
    data class HeaderItem(override val id: String = UUID.randomUUID().toString()) : ListItem()
    data class TextItem(val text: String, override val id: String = UUID.randomUUID().toString()) : ListItem()
    data class TitleDescriptionItem(
        val title: String,
        val description: String,
        override val id: String = UUID.randomUUID().toString(),
    ) : ListItem()
}
