/*
 * Container that hosts a stack of BaseScreenFragment screens in navContainer, with a fragment from
 * NavigationFragment2.create in the toolbar container. On first view creation it links the root
 * screen to itself and commits one transaction that places the root under a fixed tag along with
 * the toolbar fragment, then calls the close listener. After recreation it finds the root by that
 * tag, relinks every child screen and calls onRestored on each. On phones, shown screens join the
 * same child manager; on tablets, each one is wrapped in a new NavigationFragment and shown
 * through the parent manager. Back stack changes replace the toolbar fragment, and lifecycle and
 * dismissal calls are forwarded to the root.
 */
package app.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.extensions.addFragment
import app.extensions.addFragmentIfAbsent
import app.extensions.hideKeyboard
import app.extensions.showDetailFragment
import app.loading.LoadingOverlay
import app.util.weakRef
import app.databinding.NavigationFragmentBinding
import app.core.ServiceLocator
import resources.R

class NavigationFragment : Fragment(), FragmentManager.OnBackStackChangedListener, CoroutineHost, NavigationListener, Dismissible {
    companion object {
        private const val KEY_INNER_FRAGMENT_TAG = "ROOT_TAG"
        fun newInstance(rootFragment: BaseScreenFragment): NavigationFragment {
            return NavigationFragment().apply {
                // A plain field set before attach; it is not saved, so onCreate recovers it from
                // the child manager after recreation.
                this.rootFragment = rootFragment
            }
        }
    }

    private var binding: NavigationFragmentBinding? = null

    /**
     * The 1st [BaseScreenFragment] added: set through newInstance before attach; after recreation
     * it is recovered by tag.
     */
    var rootFragment: BaseScreenFragment? = null
        private set

    /**
     * Callback invoked once the initial transaction of the [NavigationFragment] has been committed.
     */
    private var onCloseListener: ((NavigationFragment) -> Unit)? = null

    /**
     * Created in onViewCreated, so closeNavigator and detachNavigator do nothing before the first
     * view exists.
     */
    private var navigator: LoadingOverlay? = null

    /**
     * Resolved from the current binding on each access, which needs a live binding.
     */
    val toolbarContainer: FrameLayout
        get() = requireBinding().navToolbarContainer

    /**
     * Resolved once on first access and then cached for the fragment's lifetime, unlike
     * toolbarContainer.
     */
    private val navContainer by lazy {
        requireBinding().navContainer
    }

    /**
     * Delegated to weakRef; its current value is passed to every NavigationFragment2.create call.
     */
    var listener: NavigationListener? by weakRef()

    @SuppressLint("PrivateResource")
    private fun showRoot() {
        // Replaces only the toolbar container and leaves the screen in navContainer untouched; the
        // open-enter and close-exit animators apply to this swap.
        val navFragment = NavigationFragment2.create(listener)
        childFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.animator.fragment_default_open_enter,
                R.animator.fragment_default_close_exit
            )
            .replace(R.id.navToolbarContainer, navFragment)
            .commit()
    }

    override fun onDismiss() {
        (rootFragment as? Dismissible)?.onDismiss()
    }

    override fun onEnter() {
        val hostFragment = rootFragment
        // Forwarded only when the root also implements CoroutineHost; a null root does nothing.
        if(hostFragment is CoroutineHost) {
            hostFragment.launchOnEnter()
        }
    }

    override fun onExit() {
        val hostFragment = rootFragment
        if(hostFragment is CoroutineHost) {
            hostFragment.launchOnExit()
        }
    }

    override fun onBackStackChanged() {
        // Every push or pop rebuilds the toolbar with a fresh fragment instance.
        showRoot()
    }

    /**
     * Finds the [BaseScreenFragment] currently shown in the navigation container.
     */
    fun findRootFragment(): BaseScreenFragment? = childFragmentManager
        .findFragmentById(R.id.navContainer) as? BaseScreenFragment

    private fun notifyClosed() {
        onCloseListener?.invoke(this)
    }

    /**
     * Pops the top entry of the child back stack.
     */
    fun popAll() {
        childFragmentManager.popBackStack()
    }

    fun closeNavigator() {
        this.navigator?.hideLoading()
    }

    /**
     * Updates the callback invoked once the initial transaction has been committed.
     * @param onCloseListener the new callback
     */
    fun setListener(onCloseListener: ((NavigationFragment) -> Unit)?) {
        this.onCloseListener = onCloseListener
    }

    /**
     * Shows a fragment, wrapped in a new [NavigationFragment] on large screens.
     * @param fragment the fragment to show
     * @param tag the tag to assign this fragment to
     */
    fun showFragment(fragment: BaseScreenFragment, tag: String? = null) {
        // On tablets the screen gets its own NavigationFragment, shown as a detail fragment by the
        // parent manager; otherwise it joins this fragment's child stack.
        if (ServiceLocator.services.settings.isTablet) {
            val fragmentToShow: Fragment = newInstance(fragment)
            parentFragmentManager.showDetailFragment(fragmentToShow, activity, tag)
        } else {
            showFragmentInContainer(fragment, tag)
        }
    }

    fun showFragmentInContainer(
        fragment: BaseScreenFragment,
        tag: String?
    ) {
        // Linked before the add, so the screen can reach this container, for instance when routing
        // fragment results, as soon as it is attached.
        fragment.parentListener = this
        childFragmentManager.addFragmentIfAbsent(
            fragment,
            R.id.navContainer,
            activity,
            tag
        )
    }

    /**
     * Adds a fragment through the parent fragment manager.
     */
    fun addFragment(
        fragment: Fragment,
        tag: String? = null,
        addToBackStack: Boolean = true,
        executePendingTransactions: Boolean = false
    ) {
        activity?.hideKeyboard()
        parentFragmentManager.addFragment(fragment, tag, executePendingTransactions, addToBackStack)
    }

    private fun requireBinding(): NavigationFragmentBinding = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        savedInstanceState?.let {
            // The root was added under KEY_INNER_FRAGMENT_TAG, which is how it is found again; the
            // result is null if that child is gone or is not a BaseScreenFragment.
            rootFragment = childFragmentManager.findFragmentByTag(KEY_INNER_FRAGMENT_TAG) as? BaseScreenFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = NavigationFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the add in onViewCreated, so each view registers this listener only once.
        childFragmentManager.removeOnBackStackChangedListener(this)
        // From here until the next onCreateView, requireBinding throws.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.navigator = LoadingOverlay(view, parentFragmentManager, lifecycleScope)
        childFragmentManager.addOnBackStackChangedListener(this)
        if (savedInstanceState == null) {
            rootFragment?.parentListener = this
        } else {
            // parentListener lives only in memory, so every restored child screen must be relinked
            // to this container.
            childFragmentManager.fragments.filterIsInstance<BaseScreenFragment>().forEach { it.parentListener = this }
        }
        if (savedInstanceState == null) {
            val root = rootFragment
            if (root != null) {
                val navFragment = NavigationFragment2.create(listener)
                childFragmentManager
                    .beginTransaction()
                    .replace(R.id.navContainer, root, KEY_INNER_FRAGMENT_TAG)
                    .replace(R.id.navToolbarContainer, navFragment)
                    .runOnCommit { notifyClosed() }
                    .setReorderingAllowed(false)
                    .commit()
            }
        } else {
            childFragmentManager.fragments.filterIsInstance<BaseScreenFragment>().forEach(BaseScreenFragment::onRestored)
        }
    }

    fun detachNavigator() {
        navigator?.showLoading()
    }
}
