package app.support2

import app.util.DescriptiveError
import eu.fenrifen.core.models.ApplicationType

// The current application flavour is fixed at build time.
fun ApplicationType.Companion.toApplicationType(): ApplicationType {
    // Compares the build-time flavour string with each known flavour; an unmatched string throws
    // DescriptiveError.
    return when {
        "machineryzone" == "agriaffaires" -> ApplicationType.AGRIAFFAIRES
        "machineryzone" == "machineryzone" -> ApplicationType.MACHINERY_ZONE
        "machineryzone" == "truckscorner" -> ApplicationType.TRUCKS_CORNER
        else -> throw DescriptiveError(description = "Failed to get current app from: machineryzone")
    }
}

/**
 * The same lookup for callers that reach it through an object.
 */
object ApplicationTypeResolver {
    fun toApplicationType(type: ApplicationType.Companion): ApplicationType = type.toApplicationType()
}
