package ad.location

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Binding of the location section's fragment: its view is the section card itself.
 */
class AdLocationFragmentBinding private constructor(val root: AdLocationSectionView) {
    val locationSection: AdLocationSectionView get() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AdLocationFragmentBinding {
            val view = AdLocationSectionView(inflater.context)
            if (attachToParent) parent?.addView(view)
            return AdLocationFragmentBinding(view)
        }
    }
}
