/*
 * Snaps a horizontally scrolling RecyclerView so that an item's leading edge lines up with the
 * start of the padded area. findSnapView picks the attached child whose decorated start is nearest
 * that edge, and calculateDistanceToFinalSnap turns that child into the horizontal offset still to
 * scroll. On a fling, findTargetSnapPosition steps one item from the snapped one.
 * attachToRecyclerView must run with a non-null view first, because createScroller needs the
 * stored context and returns null without it. One horizontal OrientationHelper is cached and
 * shared by these calls, and it is replaced when a different layout manager arrives.
 */
package list

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import androidx.recyclerview.widget.RecyclerView.SmoothScroller
import androidx.recyclerview.widget.RecyclerView.State
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CenterSnapHelper : SnapHelper() {

    private var scroller: Scroller? = null
    /**
     * Taken from the attached RecyclerView so createScroller can build a LinearSmoothScroller; it
     * is null while detached.
     */
    private var context: Context? = null
    /**
     * Built from the layout manager passed in, and rebuilt when a different layout manager is
     * passed.
     */
    private var helper: OrientationHelper? = null

    /* ---------- Helpers ---------- */

    private fun distanceToCenter(targetView: View, helper: OrientationHelper): Int {
        // Positive when the child starts after the padded start, so scrolling by this amount pulls
        // the child back onto it; for example, padding 16 and a child start of 120 give 104.
        val containerStart = helper.startAfterPadding
        val childStart = helper.getDecoratedStart(targetView)
        return childStart - containerStart
    }

    /**
     * Scans only the currently attached children and keeps the first one with the smallest
     * absolute gap between its decorated start and the padded start, so a tie keeps the lower
     * index. It returns null for a null layout manager or when no children are attached.
     */
    private fun findCenterView(
        layoutManager: LayoutManager?,
        helper: OrientationHelper
    ): View? {
        if (layoutManager == null) return null

        val childCount = layoutManager.childCount
        if (childCount == 0) return null

        var closestChild: View? = null
        var minDistance = Int.MAX_VALUE
        val centerStart = helper.startAfterPadding

        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            val childStart = helper.getDecoratedStart(child)
            // Example: with no padding, children starting at -300 and 60 give distances 300 and
            // 60, so the second child is chosen.
            val distance = abs(childStart - centerStart)

            if (distance < minDistance) {
                minDistance = distance
                closestChild = child
            }
        }
        return closestChild
    }

    private fun getOrCreateHelper(layoutManager: LayoutManager?): OrientationHelper {
        // Uses an identity comparison, so any other LayoutManager instance gets a fresh helper.
        // The helper is horizontal whatever the layout manager's orientation.
        if (helper == null || helper!!.layoutManager !== layoutManager) {
            helper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return helper!!
    }

    /* ---------- Lifecycle ---------- */

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        // A new decelerating Scroller is built on each attach; passing null clears both fields
        // before the superclass detaches.
        if (recyclerView != null) {
            context = recyclerView.context
            scroller = Scroller(context, DecelerateInterpolator())
        } else {
            scroller = null
            context = null
        }
        super.attachToRecyclerView(recyclerView)
    }

    /* ---------- SnapHelper API ---------- */

    override fun calculateDistanceToFinalSnap(
        layoutManager: LayoutManager,
        targetView: View
    ): IntArray {

        val helper = getOrCreateHelper(layoutManager)
        val distance = distanceToCenter(targetView, helper)

        // The vertical component is 0 because only horizontal offsets are computed.
        return intArrayOf(distance, 0)
    }

    override fun createScroller(layoutManager: LayoutManager): SmoothScroller? {

        // Layout managers that cannot report a scroll direction fall back to the superclass
        // scroller.
        if (layoutManager !is SmoothScroller.ScrollVectorProvider) {
            return super.createScroller(layoutManager)
        }

        // Returns null while detached, since no context is stored then.
        val ctx = context ?: return null

        return object : LinearSmoothScroller(ctx) {

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Gives 100 ms per inch; at 420 dpi each pixel takes about 0.24 ms.
                return 100f / displayMetrics.densityDpi
            }

            override fun onTargetFound(
                targetView: View,
                state: State,
                action: Action
            ) {
                // Recomputed once the target view is laid out, so the final offset uses its real
                // position rather than an estimate.
                val snapDistances =
                    calculateDistanceToFinalSnap(layoutManager, targetView)!!

                val dx = snapDistances[0]

                // The duration is clamped to 1..1000 ms: a computed 1400 ms becomes 1000, and a
                // zero-distance snap still gets 1 ms.
                val time = calculateTimeForDeceleration(abs(dx))
                action.update(
                    dx,
                    snapDistances[1],
                    max(1, min(1000, time)),
                    mDecelerateInterpolator
                )
            }
        }
    }

    /**
     * A fling moves one item on from the snapped one, in the direction of the fling, and stays
     * within the list.
     */
    override fun findTargetSnapPosition(layoutManager: LayoutManager, velocityX: Int, velocityY: Int): Int {
        val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val position = layoutManager.getPosition(snapView)
        // Reads the x velocity when the manager scrolls horizontally, otherwise the y velocity.
        val velocity = if (layoutManager.canScrollHorizontally()) velocityX else velocityY
        val target = if (velocity > 0) position + 1 else if (velocity < 0) position - 1 else position
        // Example: with 5 items and the snapped item at 4, a positive fling gives 5, which is
        // clamped to 4.
        return max(0, min(target, layoutManager.itemCount - 1))
    }

    override fun findSnapView(layoutManager: LayoutManager?): View? {
        val helper = getOrCreateHelper(layoutManager)
        return findCenterView(layoutManager, helper)
    }

    companion object
}
