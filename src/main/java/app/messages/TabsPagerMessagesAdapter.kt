/*
 * Supplies one MessagesListingFragment per tab label to a ViewPager, with the tab label as the
 * page title. When the pager asks for a page, the adapter first searches the DataSource's
 * FragmentManager for a fragment already tagged with that position. Only if none is found does it
 * build a new fragment. A new fragment is tagged through a position argument and given the shared
 * listener. Only the current page is resumed.
 */
package app.messages

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.classifieds.MessageLabel
import app.util.weakRef
import messages.MessagesListingFragment
import messages.listeners.MessagesListingListener

class TabsPagerMessagesAdapter(
        fragmentManager: FragmentManager,
        listener: MessagesListingListener,
        dataSource: DataSource,
        tabsList: List<MessageLabel>,
): FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){

    var tabsList: List<MessageLabel> = tabsList
        private set

    /**
     * Both references go through the weakRef delegate, so either may read as null; getItem then
     * skips the lookup and creates a fresh fragment.
     */
    private var listener: MessagesListingListener? by weakRef<MessagesListingListener>()
    var dataSource: DataSource? by weakRef<DataSource>()

    init {
        this.listener = listener
        this.dataSource = dataSource
    }

    override fun getCount(): Int {
        return tabsList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabsList[position].label
    }

    override fun getItem(position: Int): Fragment {
        var fragment: MessagesListingFragment? = null
        dataSource?.fragmentManager()?.let {
            fragment = findFragmentByPosition(it, position)
        }
        // A new fragment stores its position in arguments so that findFragmentByPosition can match
        // it on later calls.
        if (fragment == null) {
            val tabInfo = tabsList[position]
            val classifiedFragment = MessagesListingFragment.newInstance(tabInfo)
            classifiedFragment.listener = this.listener
            classifiedFragment.arguments = Bundle().apply {
                putInt(FRAGMENT_POSITION, position)
            }
            fragment = classifiedFragment
        }
        // Safe to force: the value is either the found fragment or the one just created.
        return fragment!!
    }

    fun findFragmentByPosition(fragmentManager: FragmentManager, position: Int): MessagesListingFragment? {
        return fragmentManager
                .fragments
                .find {
                    (it as? MessagesListingFragment)?.arguments?.getInt(FRAGMENT_POSITION, -1) == position
                } as? MessagesListingFragment
    }

    companion object {
        private const val FRAGMENT_POSITION = "TabsPagerMessagesAdapter_FRAGMENT_POSITION"
    }

    /**
     * Lets the owner supply the FragmentManager used for the lookup; returning null forces a new
     * fragment.
     */
    interface DataSource {
        fun fragmentManager(): FragmentManager?
    }

}
