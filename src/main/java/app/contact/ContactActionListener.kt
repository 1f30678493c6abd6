/*
 * Callback that receives the tapped contact's user and its call flag.
 */
package app.contact

import eu.fenrifen.core.models.ModelUserWrapper

interface ContactActionListener {
    fun onContactAction(contact: ModelUserWrapper, call: Boolean)
}
