/*
 * Builds a ModelLanguage from LanguageConfig.default on each call, using the current code and, as
 * the name, that code's base code.
 */
package app.dealers

import app.catalog.LanguageConfig
import eu.fenrifen.core.models.ModelLanguage

class LanguageProvider() {
    
    fun getCurrentLanguage(): ModelLanguage {
        return ModelLanguage(
            code = LanguageConfig.default.currentCode,
            name = LanguageConfig.default.getBaseCode(LanguageConfig.default.currentCode)
        )
    }
}
