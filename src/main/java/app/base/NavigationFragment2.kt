/*
 * Builds this fragment's view from the toolbar of the last BaseScreenFragment in the parent
 * fragment manager. Unless that screen is tagged "ROOT_TAG", it adds a tinted back icon whose
 * click hides the keyboard and pops the parent back stack. It then moves the toolbar's background
 * onto the container as a TransitionDrawable and clears the toolbar's own, so each new toolbar
 * fades in from the one before over 250 ms.
 */
package app.base

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.extensions.hideKeyboard
import res.ColorRes
import res.DrawableRes
import resources.R
import app.util.weakRef

/**
 * Fragment whose view is the toolbar of the topmost [BaseScreenFragment]. The container background
 * fades into the toolbar's background.
 */
class NavigationFragment2 : Fragment() {

    // The listener is held weakly.
    private var listener: NavigationListener? by weakRef()
    /**
     * Built once, on first read. Because it uses requireContext, that read must happen while the
     * fragment is attached. The icon is tinted with the toolbar foreground color using SRC_ATOP.
     */
    private val homeIcon: Drawable? by lazy {
        val textSizeAttr = intArrayOf(android.R.attr.homeAsUpIndicator)
        val typedArray = requireContext().obtainStyledAttributes(textSizeAttr)
        val drawable = context?.let { ContextCompat.getDrawable(it, DrawableRes.navigationBack) }
        typedArray.recycle()

        val color = PorterDuffColorFilter(
            ContextCompat.getColor(requireContext(), ColorRes.toolbarForeground),
            PorterDuff.Mode.SRC_ATOP
        )
        drawable?.colorFilter = color
        drawable
    }

    companion object {
        /** Creates the fragment with the given listener. */
        fun create(listener: NavigationListener?) = NavigationFragment2().apply { attachListener(listener) }

        private fun onHomeClicked(fragment: NavigationFragment2, view: View) {
            fragment.activity?.hideKeyboard()
            fragment.parentFragmentManager.popBackStack()
        }
    }

    /**
     * Sets the navigation listener.
     */
    fun attachListener(listener: NavigationListener?) {
        this.listener = listener
    }

    /**
     * Uses the toolbar of the topmost [BaseScreenFragment] as this fragment's view.
     */
    @SuppressLint("PrivateResource")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Last BaseScreenFragment; may be null.
        val baseScreen = parentFragmentManager.fragments.filterIsInstance(BaseScreenFragment::class.java).lastOrNull()
        // With no container or no base screen, the toolbar stays null and the fragment returns no
        // view.
        val toolbar = if (container != null && container.context != null && baseScreen != null) {
            baseScreen.createToolbar(context = container.context)
        }
        else { null }

        // Screens other than the root get a back icon.
        if (baseScreen?.tag != "ROOT_TAG") {
            // A null baseScreen also reaches this branch, because a null tag is not "ROOT_TAG",
            // but the null-safe calls then do nothing.
            toolbar?.navigationIcon = homeIcon
            toolbar?.setNavigationContentDescription(R.string.back_description)
            toolbar?.setNavigationOnClickListener { view -> NavigationFragment2.onHomeClicked(this, view) }
        }
        val background = toolbar?.background
        if (background != null && container != null && container.context != null) {
            (container.background as? TransitionDrawable)?.let { previous ->
                if (previous.numberOfLayers > 1) {
                    // Layer 1 is the background the previous transition ended on. For example,
                    // after [A, B] the next toolbar C gets [B, C] and fades from B to C.
                    val oldBackgound = previous.getDrawable(1)
                    val transitionDrawable = TransitionDrawable(arrayOf(oldBackgound,background))
                    container.background = transitionDrawable
                    transitionDrawable.startTransition(250)
                }
                else {
                    // Both layers are the same, so nothing visibly changes, but the next call has
                    // a layer 1 to fade from.
                    container.background = TransitionDrawable(arrayOf(background,background))
                }
            } ?: run {
                container.background = TransitionDrawable(arrayOf(background,background))
            }
            // Cleared so the container's transition shows through instead of being covered by the
            // toolbar.
            toolbar?.background = null
        }

        return toolbar
    }


}
