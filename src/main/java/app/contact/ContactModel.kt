/*
 * Pairs an optional user with the call flag reported when the contact is tapped.
 */
package app.contact

import eu.fenrifen.core.models.ModelUserWrapper

class ContactModel(
    val user: ModelUserWrapper?,
    val call: Boolean
) {
    companion object {
        fun createEmpty() = ContactModel(null, false)
    }
}
