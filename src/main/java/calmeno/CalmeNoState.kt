/*
 * Holds the section's optional model and wraps it for the view, using an empty model when absent.
 */
package calmeno

import app.ad.ui.ClassifiedUiListener
import app.welnevan.WelneVanWrapper
import eu.fenrifen.core.models.classified.ModelWelneVan

class CalmeNoState(val calmeNo: ModelWelneVan?) : ClassifiedUiListener {

    fun toViewState(): WelneVanWrapper {
        return WelneVanWrapper(calmeNo ?: ModelWelneVan("", emptyList()))
    }

}
