package support

import app.core.ServiceLocator
import eu.fenrifen.core.models.ApplicationType

/** The application type this build runs as, from the settings. */
fun ApplicationType.Companion.resolve(): ApplicationType = ServiceLocator.services.settings.applicationType
