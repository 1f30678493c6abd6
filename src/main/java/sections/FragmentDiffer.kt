/*
 * Applies a DiffCalculator plan as one fragment transaction on the given manager. Removals are
 * recorded in key order, unchanged entries are left alone, and additions are collected and then
 * appended to the container after all removals. Everything is committed together.
 */
package sections

import adslots.AdFragmentFactory
import android.os.Build
import android.transition.Fade
import androidx.fragment.app.FragmentManager

object FragmentDiffer {
    fun applyDiff(
        diff: LinkedHashMap<Int, ListDiffItem>,
        containerViewId: Int,
        fragmentManager: FragmentManager
    ) {
        val adsList = mutableListOf<ListDiffItem.AdItem>()
        val beginTransaction = fragmentManager.beginTransaction()

        for (entry in diff) {
            when (val diffFragment = entry.value) {
                is ListDiffItem.AdItemUnchanged -> {
                    // do nothing
                }
                is ListDiffItem.AdItem -> {
                    adsList.add(diffFragment)
                }
                is ListDiffItem.RemovedItem -> {
                    //removing fragment at index
                    val fragmentToRemove = fragmentManager.fragments[entry.key]
                    // The removal key indexes fragmentManager.fragments as read before the commit,
                    // so it refers to the fragments present before any removal. Fade transitions
                    // are set only on API 21 and above.
                    if (Build.VERSION.SDK_INT >= 21)
                    fragmentToRemove.exitTransition = Fade(Fade.OUT)
                    beginTransaction.remove(fragmentToRemove)
                }
            }
        }

        if (adsList.isNotEmpty()) {
            // With reordering turned off, the recorded operations run in the exact order they were
            // added.
            beginTransaction.setReorderingAllowed(false)
            for (ad in adsList) {
                // New fragments are added in new-list order, each appended to the container after
                // the fragments already there.
                val newFragment = AdFragmentFactory.createFragment(ad.sectionType)
                if (Build.VERSION.SDK_INT >= 21)
                newFragment.enterTransition = Fade(Fade.IN)
                beginTransaction.add(
                    containerViewId,
                    newFragment
                )

            }
        }

        // commit is asynchronous; the changes appear once the manager runs its pending
        // transactions.
        beginTransaction.commit()
    }
}
