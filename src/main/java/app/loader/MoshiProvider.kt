/*
 * Builds Moshi with the app's custom JSON adapters for URLs, dates, properties, filters, alerts,
 * drafts and similar models. buildMoshi returns a new instance on every call, while moshi caches
 * the one built on first access, so callers of buildMoshi do not share adapter caches.
 */
package app.loader

import com.squareup.moshi.Moshi
import eu.fenrifen.core.models.AlertFrequency
import eu.fenrifen.core.models.ApplicationLanguageValue
import eu.fenrifen.core.models.ClassifiedInsertionGrantType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAdServerFormat
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.core.models.ModelIntOrString
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.adapters.DateAdapter
import eu.fenrifen.core.models.adapters.ModelFilterAdapter
import eu.fenrifen.core.models.adapters.ModelPropertyAdapter
import eu.fenrifen.core.models.adapters.ParameterItemPropertySizeAdapter
import eu.fenrifen.core.models.classified.FrontOfficeOptionsIcon
import eu.fenrifen.core.models.classified.ModelClassifiedOptionsDraft
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft
import eu.fenrifen.core.models.options.ModelOptionCredit
import eu.fenrifen.core.models.parameters.PropertyTypeAdapter
import json.urls.UrlAdapterFactory

object MoshiProvider {

    /**
     * One shared Moshi, built on first use, for callers that read it as a property.
     */
    val moshi: Moshi by lazy { buildMoshi() }

    fun buildMoshi(): Moshi {
        // Moshi tries the adapters given to add in the order they were added, and before its
        // built-in ones. If two entries here handle the same type, the earlier one wins, so moving
        // a line can change how a type is parsed. A type with no entry here falls back to Moshi's
        // own handling.
        return Moshi.Builder()
            .add(UrlAdapterFactory.factory)
            .add(ImageDescriptor.Adapter())
            .add(ModelPropertyAdapter())
            .add(ApplicationLanguageValue.Adapter())
            .add(AlertFrequency.Adapter())
            .add(ModelIntOrString.Adapter())
            .add(DateAdapter())
            .add(ModelPropertyValue.Adapter())
            .add(ModelAlert.Adapter())
            .add(ClassifiedInsertionGrantType.Adapter())
            .add(PropertyTypeAdapter())
            .add(ModelFilterAdapter())
            .add(FrontOfficeOptionsIcon.Adapter())
            .add(ModelClassifiedDraft.Adapter())
            .add(ModelClassifiedOptionsDraft.Adapter())
            .add(ModelAdServerFormat.Adapter())
            .add(ParameterItemPropertySizeAdapter())
            .add(ModelOptionCredit.Adapter())
            .build()
    }
}
