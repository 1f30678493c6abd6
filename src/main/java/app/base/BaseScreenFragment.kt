/*
 * Base for app screens shown as dialog fragments. Each instance announces itself on a shared flow
 * once it is created. Unless the modal flag is set, it places its view below the toolbar. It
 * builds a themed toolbar whose navigation button runs onCloseClicked, and it routes fragment
 * results past any ModalWrapperFragment. The NavigationFragment that shows the screen assigns
 * itself as parentListener.
 */
package app.base

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.extensions.hideKeyboard
import java.lang.ref.WeakReference
import java.util.BitSet
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import resources.R

abstract class BaseScreenFragment : DialogFragment(), CoroutineHost, Dismissible {

    companion object {
        /**
         * A bit index into flags, not a mask: flags.set(FLAG_IS_MODAL) sets bit 1, which
         * applyTopMargin reads.
         */
        const val FLAG_IS_MODAL = 1
    }

    object EventHub {
        /**
         * Created with no replay or buffer, so an emit with no active collector is dropped, and
         * otherwise it suspends until every collector has taken it.
         */
        val requests: MutableSharedFlow<BaseScreenFragment> = MutableSharedFlow()
        val requestFlow: SharedFlow<BaseScreenFragment> = requests.asSharedFlow()
    }

    val flags: BitSet = BitSet(4)

    private var parentListenerRef: WeakReference<NavigationFragment>? = null

    open fun isModalRoot(): Boolean = false

    init {
        // Runs once the fragment reaches CREATED, so collectors of requestFlow receive each screen
        // instance as it is created.
        lifecycleScope.launchWhenCreated {
            EventHub.requests.emit(this@BaseScreenFragment)
        }
    }

    private fun applyTopMargin(resources: Resources) {
        // Adjust top margin
        val topPadding = when {
            // Modal screens start at the top edge; others are pushed down by the toolbar height,
            // e.g. a dimension of 56.7 px gives a 56 px margin because toInt truncates.
            flags[FLAG_IS_MODAL] -> {
                0
            }
            else -> resources.getDimension(R.dimen.toolbar_height_size).toInt()
        }
        (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            setMargins(0, topPadding, 0, 0)
        }
    }

    private fun onNavigationClick(v: View) {
        onCloseClicked()
    }

    open fun getToolbarTitle(context: Context): String? = ""

    /**
     * Callback that is called when UI should close.
     * By default we hide the keyboard and pop the back stack.
     */
    open fun onCloseClicked() {
        activity?.hideKeyboard()
        activity?.supportFragmentManager?.popBackStack()
    }

    protected open fun setFragmentResult(requestKey: String, result: Bundle) {
        val parentFragment = parentFragment
        val parentNavFragmentParent = parentListener?.parentFragment
        // A screen inside a ModalWrapperFragment, either directly or as the root of a
        // NavigationFragment inside one, sends its result to the wrapper's parent manager, so
        // listeners registered outside the modal receive it; every other case uses this screen's
        // own parent manager.
        val fragmentToSendResultTo = when {
            parentFragment is ModalWrapperFragment -> parentFragment.parentFragmentManager
            (parentNavFragmentParent is ModalWrapperFragment) && parentListener?.rootFragment == this -> parentNavFragmentParent.parentFragmentManager
            else -> parentFragmentManager
        }
        fragmentToSendResultTo.setFragmentResult(requestKey, result)
    }

    var parentListener: NavigationFragment?
        get() = parentListenerRef?.get()
        set(value) {
            // Held weakly, so parentListener reads null once the navigation fragment is
            // collected.
            parentListenerRef = value?.let(::WeakReference)
        }

    /**
     * The [NavigationFragment] that shows this screen, the same as [parentListener].
     */
    val navigationFragment: NavigationFragment?
        get() = parentListener

    open fun onRestored() {}

    protected fun loadNavigationIcon(context: Context): Drawable? {
        val navIconResId = R.drawable.vector_drawable_back_icon
        return ContextCompat.getDrawable(context, navIconResId)
    }

    /*Override if you need to install a custom toolbar for BaseScreenFragment*/
    open fun createToolbar(context: Context): ThemedToolbar {
        // Only the toolbar gets the navigation theme; the title is read with the unthemed context
        // passed in.
        val themedContext = ContextThemeWrapper(context, R.style.AppTheme_Navigation)
        return ThemedToolbar(themedContext).apply {
            title = getToolbarTitle(context)
            navigationIcon = loadNavigationIcon(context)
            setNavigationContentDescription(R.string.back_description)
            setNavigationOnClickListener {
                onNavigationClick(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTopMargin(view.resources)
    }

    /**
     * Empty defaults that subclasses override to react to entering, dismissal and exit.
     */
    override fun onEnter() {

    }

    override fun onDismiss() {
    }

    override fun onExit() {

    }
}
