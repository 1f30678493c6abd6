/*
 * Single callback through which a ContactAction is delivered to whoever handles it.
 */
package app.contact

interface ContactActionHandler {
    fun onAction(action: ContactAction)
}
