/*
 * Shows a non-cancelable dialog whose recycler view lists purposes through a PurposesAdapter, with
 * its model and disclosures injected in onAttach. The model's cursorPosition tracks the selected
 * row: clicks store it and scroll there, and onEvent scrolls back to it. The adapter reports key
 * actions through actionListener. These open detail fragments in the activity's lower console
 * container with back-stack entries, or start observing device storage so the adapter refreshes
 * once the live data turns true.
 */
package consent.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.adapters.CenterLayoutManager
import com.mbdiffusion.machineryzone.R

class VendorListFragment : DialogFragment(), SimpleCallback {

    companion object

    private var recyclerView: RecyclerView? = null

    lateinit var model: VendorDetailViewModel
    lateinit var disclosuresModel: DeviceStorageDescription

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so model is set before onCreate reads it; touching
        // either lateinit field earlier throws.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every onCreate, including after recreation, puts the cursor back on the first row.
        model.cursorPosition = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // The default window background is swapped for a transparent drawable with zero insets, so
        // only the inflated layout draws and it is not pushed in from the window edges.
        dialog.window?.let { window ->
            val inset = 0
            val background = ColorDrawable(Color.TRANSPARENT)
            val drawable = InsetDrawable(background, inset, inset, inset, inset)
            window.setBackgroundDrawable(drawable)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.io_didomi_not_intrusive_vendor_list,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // If the layout has no rvPurposes view, recyclerView stays null and every later use of it
        // silently does nothing.
        recyclerView = view.findViewById<RecyclerView?>(R.id.rvPurposes)?.also {
            it.adapter = PurposesAdapter(model, disclosuresModel, itemClickListener, actionListener)
            // With no item animator, adapter refreshes redraw rows without change animations.
            it.itemAnimator = null
            it.layoutManager = CenterLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.setHasFixedSize(true)
        }
    }

    override fun onDestroyView() {
        // The observer is registered with the fragment itself, not its view lifecycle, so it is
        // removed here by hand before the view goes away.
        stopObservingModel()
        recyclerView?.adapter = null
        // Clearing the reference makes clicks, onEvent and observer callbacks that arrive after
        // the view is gone do nothing.
        recyclerView = null
        super.onDestroyView()
    }

    @StyleRes
    override fun getTheme() = R.style.DidomiTheme_Dialog

    override fun onEvent() {
        recyclerView?.run {
            val selectedIndex = model.cursorPosition
            when {
                // Only indexes past the first are scrolled to; at index 0 the list just takes
                // focus.
                selectedIndex > 0 -> requireActivity().runOnUiThread {
                    smoothScrollToPosition(selectedIndex)
                }
                else -> {
                    requestFocus()
                }
            }
        }
    }

    private val itemClickListener = object : ViewClickListener {
        override fun onClick(view: View, index: Int) {
            recyclerView?.let {
                val itemCount = it.adapter?.itemCount
                // A missing adapter or an out-of-range index is ignored and leaves the cursor
                // unchanged; with 5 items, index 5 is dropped.
                if (itemCount != null && (0 until itemCount).contains(index)) {
                    model.cursorPosition = index
                    requireActivity().runOnUiThread {
                        it.smoothScrollToPosition(index)
                    }
                }
            }
        }
    }

    /**
     * Handed to the adapter; each callback opens one detail screen or starts observing the model.
     */
    private val actionListener = object : KeyCallback {
        override fun additionalDataAction() {
            showAdditionalData()
        }

        override fun observeModelAction() {
            observeModel()
        }

        override fun privacyAction() {
            showPrivacyData()
        }

        override fun consentDataAction() {
            showConsentData()
        }

        override fun legitimateInterestAction() {
            showLegitimateInterestData()
        }

        override fun disclosuresDetailAction() {
            showDisclosuresDetail()
        }

        override fun essentialAction() {
            showEssentialData()
        }

        override fun iabAction() {
            showIab()
        }
    }

    private fun showFragment(fragment: Fragment, tag: String) {
        // Replaces whatever is in lower_console_fragment of the hosting activity and uses the tag
        // as the back-stack name, so the previous screen returns on back.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.io_didomi_transition_enter,
                R.anim.io_didomi_transition_exit,
                R.anim.io_didomi_transition_pop_enter,
                R.anim.io_didomi_transition_pop_exit
            )
            .replace(R.id.lower_console_fragment, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    private fun observeModel() {
        model.deviceStorageCompleteLiveData.observe(this@VendorListFragment, modelObserver)
    }

    private fun stopObservingModel() {
        model.deviceStorageCompleteLiveData.removeObserver(modelObserver)
    }

    // Once the device storage disclosures are complete, stop observing and refresh the list
    private val modelObserver = Observer<Boolean?> { isInProgress ->
        if (isInProgress == true) {
            // Removing the observer inside its own callback means only the first true value
            // refreshes the list until observeModel runs again; null and false are ignored.
            stopObservingModel()
            (recyclerView?.adapter as? PurposesAdapter)?.refresh()
        }
    }

    private fun showAdditionalData() {
        showFragment(AdditionalVendorsFragment(), "TVVendorAdditionalDataFragment")
    }

    private fun showLegitimateInterestData() {
        showFragment(LegIntConsentFragment(), "TVVendorLegIntDataFragment")
    }

    private fun showEssentialData() {
        showFragment(TvRequiredLegalTypeFragment(), "TVVendorEssentialDataFragment")
    }

    private fun showPrivacyData() {
        showFragment(ConsentItemFragment(), "TVVendorPrivacyFragment")
    }

    private fun showConsentData() {
        showFragment(TvConsentFragment(), "TVVendorConsentDataFragment")
    }

    private fun showDisclosuresDetail() {
        showFragment(
            DisclosuresFragment(),
            "io.didomi.dialog.VENDOR_DISCLOSURES_DETAIL"
        )
    }

    private fun showIab() {
        showFragment(DetailFragment(), "TVVendorIabFragment")
    }
}
