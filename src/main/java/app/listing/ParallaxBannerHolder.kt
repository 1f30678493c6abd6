/*
 * Row holder for a parallax banner in either a card or a list layout. addBannerView moves an ad
 * view into its FrameLayout, and parallaxImageView is exposed for callers.
 */
package app.listing

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ParallaxCardCellBinding
import app.ui.binding2.ParallaxListCellBinding

class ParallaxBannerHolder: RecyclerView.ViewHolder {
    lateinit var parallaxImageView: ImageView
    lateinit var parallaxBanner: FrameLayout

    /**
     * Leaves both fields unset, so calling addBannerView on a holder built this way throws.
     */
    constructor(view: View) : super(view)

    constructor(itemBinding: ParallaxCardCellBinding) : super(itemBinding.root) {
        parallaxBanner = itemBinding.parallaxBanner
        parallaxImageView = itemBinding.parallaxImageView
    }

    constructor(itemBinding: ParallaxListCellBinding) : super(itemBinding.root) {
        parallaxBanner = itemBinding.parallaxBanner
        parallaxImageView = itemBinding.parallaxImageView
    }

    fun addBannerView(pubView: View){
        // Same detach step as the leaderboard holder: clearing the old parent lets the view be
        // added here.
        if(pubView.parent is ViewGroup) {
            (pubView.parent as ViewGroup).removeAllViews()
        }
        parallaxBanner.addView(pubView)
    }
}
