// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
package com.melrarex.dalenyssdk

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

object DPHelperColor {
    /** Tints the drawable (mutated, so other users of the same resource keep their colour). */
    @JvmStatic
    fun setTintColorForDrawable(drawable: Drawable?, color: Int) {
        drawable ?: return
        DrawableCompat.setTint(DrawableCompat.wrap(drawable.mutate()), color)
    }
}
