/*
 * Declares checks that decide whether an ad item may show an ad or a promo.
 */
package app.classifieds.ui

import app.classifieds.AdItem

interface AdEligibilityChecker {
    fun canShowAd(model: AdItem): Boolean
    fun canShowPromo(model: AdItem): Boolean
}
