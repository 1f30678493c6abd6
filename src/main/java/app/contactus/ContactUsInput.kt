/*
 * Contact-us action that the presenter implements by fetching service messages.
 */
package app.contactus

interface ContactUsInput {

    fun send()
}
