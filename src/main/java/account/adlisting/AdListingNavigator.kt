/*
 * Contract the ad listing fragment calls into for its attach, resume and detach, per-type enabled
 * and loading checks, back navigation, opening an ad and refreshing results.
 */
package account.adlisting

import eu.fenrifen.core.models.classified.ModelMyClassified

interface AdListingNavigator {

    fun onFragmentAttached(fragment: AccountAdListingFragment)

    fun onFragmentResumed(fragment: AccountAdListingFragment)

    fun onFragmentDetached(fragment: AccountAdListingFragment)

    fun navigateBack()

    fun isTypeEnabled(type: String): Boolean

    fun isTypeLoading(type: String): Boolean

    fun openAd(ad: ModelMyClassified, type: String)

    fun refreshResults()

}
