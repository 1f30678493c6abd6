/*
 * Holds what a classified page displays: title, price, labels, link, options and image descriptor.
 */
package app.classified3

import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.classified.ModelClassifiedOptions

class ClassifiedDetails(
    val title: String?,
    private val price: Float?,
    val priceLabel: String?,
    val financeTitle: String?,
    val url: String?,
    val options: List<ModelClassifiedOptions>?,
    val imageType: ImageDescriptor?
) {

    companion object {
        /**
         * Gives a placeholder with empty text fields and a null price, options and image.
         */
        fun createEmpty(): ClassifiedDetails {
            return ClassifiedDetails("", null, "", "", "", null, null)
        }
    }

}
