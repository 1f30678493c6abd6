/*
 * Maps a classified ad's flags to a list of option models. Only an explicit true counts, so false
 * and null both add nothing. A negotiable ad gets a grey Urgent icon and a premium ad a grey Top
 * icon, in that order, and an ad with neither gets an empty list.
 */
package app.ad.ui

import app.classified.model.ClassifiedAd
import eu.fenrifen.core.models.classified.FrontOfficeColor
import eu.fenrifen.core.models.classified.FrontOfficeOptionsIcon
import eu.fenrifen.core.models.classified.ModelClassifiedOptions

object ClassifiedOptionsBuilder {
  /** The builder's one instance, as its callers name it. */
  val shared: ClassifiedOptionsBuilder get() = this

  fun buildOptions(adType: ClassifiedAd): List<ModelClassifiedOptions> {
    val items = ArrayList<ModelClassifiedOptions>()
    if (adType.isNegotiable == true) {
      items += ModelClassifiedOptions(FrontOfficeOptionsIcon.Urgent, FrontOfficeColor.Grey, null, null, null)
    }
    if (adType.isPremium == true) {
      items += ModelClassifiedOptions(FrontOfficeOptionsIcon.Top, FrontOfficeColor.Grey, null, null, null)
    }
    return items
  }
}
