/*
 * Pager adapter that shows one AccountAdListingFragment page for each entry in types, titled by
 * that entry's label with its first letter capitalised. Each page stores its position in its
 * arguments. This lets getItem first look in the FragmentManager supplied by dataSource for a page
 * already at that position, and build a new one only if none is found. Only the current fragment
 * is resumed. Set types before the pager asks for pages, and call notifyDataSetChanged after
 * changing it.
 */
package account.adtabs

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import account.adlisting.AccountAdListingFragment
import account.adlisting.AdListingNavigator
import app.util.weakRef
import eu.fenrifen.features.account.models.ModelClassifiedTypeDetail
import java.util.Locale

class TabsPagerAdTypeAdapter(
    fragmentManager: FragmentManager,
    listener: AdListingNavigator,
    dataSource: DataSource
) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    interface DataSource {
        fun provideFragmentManager(): FragmentManager?
    }

    private var listener: AdListingNavigator? by weakRef()
    var dataSource: DataSource? by weakRef()
    var types: List<ModelClassifiedTypeDetail> = emptyList()

    init {
        this.listener = listener
        this.dataSource = dataSource
    }

    override fun getCount(): Int = types.count()

    /**
     * A lowercase first letter is title-cased using the default locale, so "cars" becomes "Cars",
     * while "Cars" is left unchanged. An empty label is returned as it is. A position outside
     * types throws.
     */
    override fun getPageTitle(position: Int): CharSequence {
        val item = types[position]
        return if (item.label.isNotEmpty()) {
            val c: Char = item.label[0]
            val cap = if (Character.isLowerCase(c)) c.titlecase(Locale.getDefault()) else c.toString()
            cap + item.label.substring(1)
        } else item.label
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        super.restoreState(state, loader)
    }

    override fun saveState(): Parcelable? {
        return super.saveState()
    }

    override fun getItem(position: Int): Fragment {
        // Reuse the fragment already attached for this position, if any.
        val existing = dataSource?.provideFragmentManager()?.let { findFragmentByPosition(it, position) }
        // A new page gets the listener and a Bundle holding its position under the key that
        // findFragmentByPosition reads. This tag is what lets later getItem calls find the same
        // page again.
        return existing ?: AccountAdListingFragment.newInstance(types[position]).apply {
            this.listener = this@TabsPagerAdTypeAdapter.listener
            this.arguments = Bundle().apply {
                this.putInt("TabsPagerAdTypeAdapter_FRAGMENT_POSITION", position)
            }

        }
    }

    fun findFragmentByPosition(fragmentManager: FragmentManager, position: Int): AccountAdListingFragment? {
        return fragmentManager.fragments.firstOrNull { fragment ->
            if (fragment is AccountAdListingFragment) {
                // Fragments with no arguments, or without the key (read as -1), never match a
                // non-negative position.
                fragment.arguments?.getInt("TabsPagerAdTypeAdapter_FRAGMENT_POSITION", -1) == position
            } else {
                return@firstOrNull false
            }
        } as? AccountAdListingFragment
    }

    companion object
}
