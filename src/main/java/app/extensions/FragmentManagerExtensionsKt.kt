/*
 * Navigation helpers over FragmentManager that pick which manager and container receive a new
 * fragment, based on whether a ModalWrapperFragment or SplitFragment is in the hierarchy and
 * whether the device is a tablet. The private walkers climb parentFragment links from the
 * manager's first fragment, either to the root or to the fragment directly inside a SplitFragment.
 * showFragment, addFragment and addFragmentIfAbsent push fragments with enter and exit animations,
 * while showDetailFragment replaces the detail pane on tablets and falls back to
 * addFragmentIfAbsent on phones.
 */
package app.extensions

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.base.ModalWrapperFragment
import app.base.SplitFragment
import app.core.ServiceLocator
import resources.AnimRes
import resources.IdRes

/**
 * Returns the deepest nested SplitFragment, following the first SplitFragment at each level.
 */
fun FragmentManager.findSplitFragment(): SplitFragment? {
    // The descent starts only from a top-level SplitFragment; if none is found, null is returned
    // even when deeper ones exist.
    return if (this.fragments.size > 0) {
        var parentFragment = this.fragments.find {
            it is SplitFragment
        } as? SplitFragment

        var childFragment: Fragment? = parentFragment

        // The loop ends once a level has no SplitFragment child, so for split A containing split B
        // containing none, B is returned.
        while (childFragment != null) {
            childFragment = childFragment.childFragmentManager.fragments.find {
                it is SplitFragment
            }

            if (childFragment != null && childFragment is SplitFragment) {
                parentFragment = childFragment
            }
        }

        parentFragment
    } else {
        null
    }
}

// Walks up from the first fragment to the one hosted directly inside a SplitFragment and returns its child manager.
private fun FragmentManager.findChildManagerOrSelf(): FragmentManager {
    return if (this.fragments.size > 0) {

        // Only this manager's first fragment is followed; any others are ignored.
        var parentFragment = this.fragments[0]

        loop@while (true) {

            if (parentFragment.parentFragment == null) {
                return this
            }

            // Stops at the ancestor P whose parent is a SplitFragment and returns P's child
            // manager; if the climb reaches a fragment with no parent first, this manager is
            // returned.
            if (parentFragment.parentFragment!!.parentFragment is SplitFragment) {
                return parentFragment.parentFragment!!.childFragmentManager
            } else {
                parentFragment = parentFragment.parentFragment!!
            }

        }

        this
    } else {
        this
    }
}

// Returns the manager that holds the top-most ancestor of the first fragment.
private fun FragmentManager.findRootParentManager(): FragmentManager {
    // With no fragments there is nothing to climb from, so this manager is returned.
    return if (this.fragments.size > 0) {

        var parentFragment = this.fragments[0]

        while (true) {

            if (parentFragment.parentFragment == null) {
                return parentFragment.parentFragmentManager
            }

            parentFragment = parentFragment.parentFragment!!
        }

        this
    } else {
        this
    }
}

fun FragmentManager.showFragment(fragment: Fragment, activity: Activity?, fragmentName: String, showModal : Boolean? = true) {

    activity?.hideKeyboard()

    // Tablets use the split-pane animations, phones the full-screen ones; exit and pop-enter are
    // 0, so only the added fragment animates, in on add and out on pop.
    val showAnimation = if (ServiceLocator.services.settings.isTablet) AnimRes.enter_split else AnimRes.enter_full
    val hideAnimation = if (ServiceLocator.services.settings.isTablet) AnimRes.exit_split else AnimRes.exit_full

    // The open modal is found by the fixed tag "Modal" that this function gives every wrapper it
    // adds.
    val currentModal = findFragmentByTag("Modal")

    if(showModal == true)
    {
        val castedFragment = currentModal as? ModalWrapperFragment

        // A wrapper is added unless the current modal already carries this fragmentName, so asking
        // for the same screen twice adds it once; with no modal the cast gives null, which
        // differs, so one is added.
        if (castedFragment?.fragmentName != fragmentName) {
            val modal = ModalWrapperFragment.newInstance(fragment, fragmentName)
            this.beginTransaction()
                .setCustomAnimations(showAnimation, 0, 0, hideAnimation)
                .add(IdRes.main_container, modal, "Modal")
                .addToBackStack(fragmentName)
                .setPrimaryNavigationFragment(modal)
                .commit()
        }
    }
    else
    {
        // Without modal mode the fragment is added unwrapped under its own name, but only while no
        // modal is open; otherwise nothing happens.
        if(currentModal == null)
        {
            this
                .beginTransaction()
                .setCustomAnimations(showAnimation, 0, 0, hideAnimation)
                .add(IdRes.main_container, fragment, fragmentName)
                .addToBackStack(fragmentName)
                .setPrimaryNavigationFragment(fragment)
                .commit()
        }
    }

}

/**
 * Adds the fragment inside the open modal if there is one; otherwise wraps it in a new
 * ModalWrapperFragment added through the root parent manager.
 *
 * Set executePendingTransactions = true to run the transaction immediately.
 */
fun FragmentManager.addFragment(fragment: Fragment, tag: String? = null, executePendingTransactions: Boolean = false, addToBackStack: Boolean = true) {
    val currentFragment = fragments.firstOrNull()
    // If the first fragment sits in a ModalWrapperFragment, this manager is taken as the modal's
    // child manager and the fragment goes unwrapped into the modal container.
    val isModal = currentFragment?.parentFragment is ModalWrapperFragment
    val parentViewId: Int
    val parentFragmentManager = if(isModal) {
        parentViewId = IdRes.modal_container
        this
    } else {
        parentViewId = IdRes.main_container
        // Outside a modal the fragment is wrapped and added to the root-level manager's main
        // container, which opens a new modal.
        this.findRootParentManager()
    }
    var targetFragment = if(isModal) fragment else ModalWrapperFragment.newInstance(fragment)

    val showAnimation = if (ServiceLocator.services.settings.isTablet) AnimRes.enter_split else AnimRes.enter_full
    val hideAnimation = if (ServiceLocator.services.settings.isTablet) AnimRes.exit_split else AnimRes.exit_full

    val fragmentTransaction = parentFragmentManager.beginTransaction()
    fragmentTransaction
        .apply {
            setCustomAnimations(showAnimation, 0, 0, hideAnimation)
            add(parentViewId, targetFragment, tag)
            // The tag doubles as the back-stack entry name; with addToBackStack false, back cannot
            // pop this fragment.
            if(addToBackStack) addToBackStack(tag)
            setPrimaryNavigationFragment(targetFragment)
        }
        .commit()

    // commit only schedules the transaction; executing pending transactions here makes the
    // fragment present as soon as this call returns.
    if(executePendingTransactions) parentFragmentManager.executePendingTransactions()
}

// Looks the tag up in this manager, then recursively in the child managers of added fragments.
fun FragmentManager.findFragmentByTagDeep(tag: String): Fragment? {
    return this.findFragmentByTag(tag) ?:
    if (fragments.size > 0) {
        // Fragments not added map to null and are skipped; the lazy sequence stops at the first
        // match found depth-first in list order.
        return fragments.asSequence().map {
            it?.takeIf { it.isAdded }
        }.map {
            it?.childFragmentManager
        }
            .mapNotNull {
            it?.findFragmentByTagDeep(tag)
        }.firstOrNull()
    } else null
}

fun FragmentManager.addFragmentIfAbsent(
    fragment: Fragment,
    layoutId: Int,
    activity: Activity?,
    tag: String? = null
) {

    activity?.hideKeyboard()

    // If this manager already holds a fragment under the tag, nothing is added, so repeated calls
    // do not stack duplicates.
    if (this.findFragmentByTag(tag) == null) {
        this
            .beginTransaction()
            .setCustomAnimations(
                AnimRes.enter_detail,
                AnimRes.exit_detail,
                AnimRes.enter_detail,
                AnimRes.exit_detail
            )
            .setPrimaryNavigationFragment(fragment)
            .add(layoutId, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }
}

fun FragmentManager.showDetailFragment(fragment: Fragment, activity: Activity?, tag: String?) {

    if (ServiceLocator.services.settings.isTablet) {

        // On tablets the detail pane is replaced in place without a back-stack entry, so back does
        // not step through detail screens.
        this.findChildManagerOrSelf().beginTransaction()
            .replace(IdRes.detail_container, fragment, tag)
            .setPrimaryNavigationFragment(fragment)
            .commit()

    } else {

        // On phones the detail opens in the full-screen container with detail animations and can
        // be popped.
        this.addFragmentIfAbsent(
            fragment = fragment,
            layoutId = IdRes.full_container,
            tag = tag
        ,   activity = activity)

    }

}
