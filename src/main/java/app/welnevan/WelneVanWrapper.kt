/*
 * Wraps a ModelWelneVan; its named companion object declares no members.
 */
package app.welnevan

import eu.fenrifen.core.models.classified.ModelWelneVan

class WelneVanWrapper(val model: ModelWelneVan) {
    companion object ModelWrapperCompanion
}
