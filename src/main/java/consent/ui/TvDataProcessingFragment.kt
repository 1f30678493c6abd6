/*
 * Lists one vendor's legal details for a single TVVendorLegalType, using a VendorLegalAdapter fed
 * by the injected VendorDetailViewModel. The type comes from the DATA_PROCESSING_TYPE argument and
 * defaults to CONSENT. The adapter rebuilds its items on every onResume. D-pad up and down on the
 * list scroll it by a fixed dimension, and rows of view type -1 are drawn as headers.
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
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType

class TvDataProcessingFragment : Fragment() {

    lateinit var model: VendorDetailViewModel

    private lateinit var readMoreRecyclerView: RecyclerView
    private lateinit var adapter: VendorLegalAdapter

    /**
     * Only ACTION_UP is consumed, so each press scrolls once, on release. For example, a 40px
     * dimension scrolls by -40 for up and +40 for down.
     */
    private fun onReadMoreKey(
        view: View,
        fragment: TvDataProcessingFragment,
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
     * Falls back to the CONSENT name both when the key is absent and when no arguments were set.
     * The stored string must match an enum constant name exactly, because valueOf in onCreateView
     * throws IllegalArgumentException otherwise.
     */
    private val dataProcessingType: String
        get() = arguments?.getString(DATA_PROCESSING_TYPE, TVVendorLegalType.CONSENT.toString()) ?: TVVendorLegalType.CONSENT.toString()

    override fun onAttach(context: Context) {
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.fragment_tv_data_processing, group, false).apply root@{
            // Build adapter
            adapter = VendorLegalAdapter(model, TVVendorLegalType.valueOf(dataProcessingType))

            // Build recycler
            readMoreRecyclerView = findViewById(ResourceIds.recycler_read_more)
            readMoreRecyclerView.apply {
                setHasFixedSize(true)
                layoutManager = CenterLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = this@TvDataProcessingFragment.adapter
                addItemDecoration(HeaderItemDecoration(this) {
                    this@TvDataProcessingFragment.adapter.getItemViewType(it) == -1
                })
                // With no item animator, rebuilding items in onResume updates rows without change
                // animations.
                itemAnimator = null
                setOnKeyListener { view, keyCode, event -> onReadMoreKey(this@root, this@TvDataProcessingFragment, view, keyCode, event) }
            }
        }
    }

    override fun onDestroyView() {
        readMoreRecyclerView.setOnKeyListener(null)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        adapter.rebuildItems()
    }

    companion object {

        private const val DATA_PROCESSING_TYPE = "DATA_PROCESSING_TYPE"

    }
}
