/*
 * Base TV screen that shows one vendor from VendorDetailViewModel. Subclasses supply the legal
 * type and fill the retention, switch and description views. onCreateView inflates the layout,
 * looks up every view, and then binds the name, retention info, switch, button and descriptions in
 * that order. The button opens TvDataProcessingFragment on the back stack. onDestroyView clears
 * all view references.
 */
package consent.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType
import io.didomi.sdk.view.ctv.DidomiTVSwitch

abstract class TvVendorDetailsFragment : Fragment() {
    /**
     * Must be assigned before onCreateView, because every bind step reads it, and reading it
     * unassigned throws.
     */
    lateinit var model: VendorDetailViewModel
        internal set

    private var vendorNameText: TextView? = null

    /**
     * Subclasses can read these views in their bind methods, but only this class assigns them,
     * which happens in onCreateView and onDestroyView.
     */
    protected var subtitleText: TextView? = null
        private set
    protected var infoText: TextView? = null
        private set
    protected var checkBox: AppCompatCheckBox? = null
        private set
    protected var containerView: View? = null
        private set
    protected var dataTypeText: TextView? = null
        private set
    protected var usageText: TextView? = null
        private set
    protected var dividerView: View? = null
        private set
    protected var switchView: DidomiTVSwitch? = null
        private set
    protected var storageText: TextView? = null
        private set
    protected var retentionText: TextView? = null
        private set
    private var actionButton: Button? = null

    private fun handleButtonClick(view: View) {
        openAdditionalInfo()
    }

    private fun handleButtonKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only the release of the center key opens the screen. The press is not consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            val action = event.action
            if (action == KeyEvent.ACTION_UP) {
                openAdditionalInfo()
                return true
            }
        }
        return false
    }

    private fun openAdditionalInfo() {
        val tvDataProcessingFragment = TvDataProcessingFragment()
        tvDataProcessingFragment.arguments = Bundle().apply {
            // The subclass's legal type is passed as a string under DATA_PROCESSING_TYPE.
            putString("DATA_PROCESSING_TYPE", getLegalType().toString())
        }

        // Replaces the fragment container and adds the transaction to the back stack, so pressing
        // back returns here. requireActivity throws if the fragment is not attached.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                AnimationRes.enterAnimation,
                AnimationRes.exitAnimation,
                AnimationRes.popEnterAnimation,
                AnimationRes.popExitAnimation
            )
            .replace(ResourceIds.fragmentContainer, tvDataProcessingFragment)
            .addToBackStack("io.didomi.dialog.TV_VENDOR_ADDITIONAL_INFO_FRAGMENT")
            .commit()
    }

    abstract fun getLegalType(): TVVendorLegalType


    private fun setupButton() {
        actionButton?.apply {
            // Both the click listener and the key listener lead to openAdditionalInfo.
            text = model.readMore()
            setOnClickListener {
                handleButtonClick(it)
            }
            setOnKeyListener { v, keyCode, event ->
                handleButtonKey(v, keyCode, event)
            }
        }
    }

    private fun bindVendorName() {
        vendorNameText?.apply {
            // Stays empty when no vendor is selected yet, because the value is null.
            text = model.selectedVendorLiveData.value?.name
        }
    }

    abstract fun bindRetentionInfo()

    abstract fun bindSwitch()

    abstract fun bindDescriptions()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutIds.tvVendorDetailsFragment, container, false)
        vendorNameText = view.findViewById(ResourceIds.vendorNameText)
        subtitleText = view.findViewById(ResourceIds.subtitleText)
        infoText = view.findViewById(ResourceIds.infoText)
        containerView = view.findViewById(ResourceIds.containerView)
        checkBox = view.findViewById(ResourceIds.checkBox)
        dataTypeText = view.findViewById(ResourceIds.dataTypeText)
        usageText = view.findViewById(ResourceIds.usageText)
        dividerView = view.findViewById(ResourceIds.dividerView)
        switchView = view.findViewById(ResourceIds.switchView)
        storageText = view.findViewById(ResourceIds.storageText)
        retentionText = view.findViewById(ResourceIds.retentionText)
        actionButton = view.findViewById(ResourceIds.actionButton)
        // The abstract bind methods run after all lookups, so subclasses can rely on the protected
        // views being found.
        bindVendorName()
        bindRetentionInfo()
        bindSwitch()
        setupButton()
        bindDescriptions()
        return view
    }

    /**
     * Every reference is cleared before super.onDestroyView, so none outlives the view.
     */
    override fun onDestroyView() {
        vendorNameText = null
        subtitleText = null
        infoText = null
        containerView = null
        checkBox = null
        dataTypeText = null
        usageText = null
        dividerView = null
        switchView = null
        storageText = null
        retentionText = null
        actionButton = null
        super.onDestroyView()
    }
}
