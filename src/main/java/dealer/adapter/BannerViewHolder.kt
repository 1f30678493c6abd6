/*
 * Holds a row whose FrameLayout hosts a view supplied from outside, detaching that view from its
 * current parent before adding it.
 */
package dealer.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.LeaderboardCellBinding

class BannerViewHolder(itemBinding: LeaderboardCellBinding) : RecyclerView.ViewHolder(itemBinding.root) {
    val banner: FrameLayout = itemBinding.leaderboardBanner
    fun attachView(pubView: View) {
        pubView.parent.let {
            if (it is ViewGroup) {
                // A view can have only one parent, so addView would throw while it is still
                // attached elsewhere.
                it.removeAllViews()
            }
        }
        banner.addView(pubView)
    }
}
