/*
 * Callback pair through which ContactUsService reports delegate-style request outcomes.
 */
package contact.api

import eu.fenrifen.core.models.ModelContactUs

interface ContactUsDelegate {
    fun onSuccess(service: ContactUsService, modelContactUs: ModelContactUs?, error: Error?)
    fun onFailure(service: ContactUsService, error: Error?)
}
