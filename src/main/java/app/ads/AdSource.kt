/*
 * Contract for anything that can supply an ad screen fragment, or none.
 */
package app.ads

import app.base.BaseScreenFragment

interface AdSource {
    fun getAdView(): BaseScreenFragment?
}
