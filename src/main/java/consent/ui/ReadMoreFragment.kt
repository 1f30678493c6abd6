/*
 * Shows a scrollable list of purpose details from an injected PurposesPreferencesViewModel in a
 * RecyclerView. Items whose view type is -1 are drawn as headers by HeaderItemDecoration. The
 * model is injected in onAttach, before the view is built. The adapter refreshes its items and
 * redraws on every onResume. D-pad up and down keys on the list scroll it by a fixed dimension.
 */
package consent.ui

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import io.didomi.sdk.adapters.CenterLayoutManager

class ReadMoreFragment : Fragment() {

    lateinit var model: PurposesPreferencesViewModel

    private lateinit var readMoreRecyclerView: RecyclerView
    private lateinit var adapter: ConsentListAdapter

    /**
     * Acts only on key release; ACTION_DOWN and other actions return false and are not consumed.
     * For example, with a 40px dimension, D-pad up scrolls by -40 and down by +40, while other
     * keys return false.
     */
    private fun onReadMoreKey(
        view: View,
        fragment: ReadMoreFragment,
        source: View,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        val movement = view.resources.getDimensionPixelSize(DimenRes.read_more_scroll_distance)
        return when {
            event.action != KeyEvent.ACTION_UP -> false
            keyCode == KeyEvent.KEYCODE_DPAD_UP -> {
                fragment.readMoreRecyclerView.smoothScrollBy(0, -movement)
                true
            }
            keyCode == KeyEvent.KEYCODE_DPAD_DOWN -> {
                fragment.readMoreRecyclerView.smoothScrollBy(0, movement)
                true
            }
            else -> false
        }
    }

    /**
     * Injection comes before super.onAttach so the lateinit model is set before onCreateView reads
     * it.
     */
    override fun onAttach(context: Context) {
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragment_read_more, group, false).apply root@{
            // Build adapter
            adapter = ConsentListAdapter(model)

            // Build recycler
            readMoreRecyclerView = findViewById(ResourceIds.recycler_read_more)
            readMoreRecyclerView.apply {
                setHasFixedSize(true)
                layoutManager = CenterLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = this@ReadMoreFragment.adapter
                addItemDecoration(HeaderItemDecoration(this) {
                    this@ReadMoreFragment.adapter.getItemViewType(it) == -1
                })
                itemAnimator = null
                setOnKeyListener { view, keyCode, event -> onReadMoreKey(this@root, this@ReadMoreFragment, view, keyCode, event) }
            }
        }
    }

    /**
     * Clearing the listener drops the lambda that references this fragment once its view goes
     * away.
     */
    override fun onDestroyView() {
        readMoreRecyclerView.setOnKeyListener(null)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        adapter.refreshItems()
        adapter.notifyDataSetChanged()
    }

    companion object {
        /** The back stack name under which the TV purpose screen opens this fragment. */
        const val DIDOMI_TV_PURPOSE_ADDITIONAL_INFO_FRAGMENT = "io.didomi.dialog.TV_PURPOSE_ADDITIONAL_INFO_FRAGMENT"
    }
}
