/*
 * Row holding a banner slot that addAdView fills with an ad view.
 */
package app.listing

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.LeaderboardCellBinding

class LeaderboardBannerHolder(itemBinding: LeaderboardCellBinding) : RecyclerView.ViewHolder(itemBinding.root) {

    val banner = itemBinding.leaderboardBanner

    fun addAdView(pubView: View){
        // Emptying the old parent, siblings included, detaches the view, since addView throws on a
        // view that already has a parent.
        if(pubView.parent is ViewGroup) {
            (pubView.parent as ViewGroup).removeAllViews()
        }
        banner.addView(pubView)
    }
}
