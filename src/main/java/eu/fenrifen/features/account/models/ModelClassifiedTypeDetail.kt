/*
 * Holds one classified-type entry, made of a display label, a count and a nullable type code, and
 * Moshi generates its JSON adapter. The companion offers four preset entries. Each one is built
 * lazily with a label from the service locator's label provider, a count of 0 and its own
 * MyAdType.
 */
package eu.fenrifen.features.account.models

import keyed.codes.CodeKey
import com.squareup.moshi.JsonClass
import app.core.ServiceLocator

@JsonClass(generateAdapter = true)
class ModelClassifiedTypeDetail(
        val label: String,
        val count: Int,
        var typeCode: MyAdType?
) {
    companion object {
        /**
         * Being lazy, the label lookup runs only on the first read, so the label provider must be
         * ready by then. Later reads return that same instance, and because typeCode is a var, a
         * change to it made by one caller is seen by every caller.
         */
        val classifiedDirect: ModelClassifiedTypeDetail by lazy  { ModelClassifiedTypeDetail(
            ServiceLocator.repositories.labelProvider.getLabel(
            CodeKey.ClassifiedDirect.key),
            0,
            MyAdType.Direct
        ) }
        val classifiedResearch: ModelClassifiedTypeDetail by lazy  { ModelClassifiedTypeDetail(
            ServiceLocator.repositories.labelProvider.getLabel(
                CodeKey.ClassifiedResearch.key),0,
            MyAdType.Research
        ) }
        val classifiedAuction: ModelClassifiedTypeDetail by lazy  { ModelClassifiedTypeDetail(
            ServiceLocator.repositories.labelProvider.getLabel(
                CodeKey.ClassifiedAuction.key
            ),0,
            MyAdType.Auction
        ) }
        val classifiedLocation: ModelClassifiedTypeDetail by lazy  { ModelClassifiedTypeDetail(
            ServiceLocator.repositories.labelProvider.getLabel(
                CodeKey.ClassifiedLocation.key
            ),0,
            MyAdType.Location
        )}
    }
}
