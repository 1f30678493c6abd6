package json

import eu.fenrifen.core.models.ApplicationLanguageValue

/** The JSON form of an [ApplicationLanguageValue]: the value it wraps. */
class ApplicationLanguageValueJSON(val value: ApplicationLanguageValue)
