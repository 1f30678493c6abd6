// Stand-in for io.didomi.sdk.vendors.ctv.TVPreferencesDialogActivity of the consent SDK (not served by the
// Maven registry): the TV activity that hosts the tree's TV preferences (the purposes, each opening the tree's
// purpose detail, or the vendor list when the extra OPEN_VENDORS is true).
package io.didomi.sdk.vendors.ctv

import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import consent.ui.ComponentHolder
import consent.ui.ConsentVisibilityController
import consent.ui.PurposesPreferencesViewModel
import consent.ui.PurposeDetailFragment
import consent.ui.VendorDetailViewModel
import consent.ui.VendorsFragment
import consent.ui.VendorsListener
import com.mbdiffusion.machineryzone.R
import io.didomi.sdk.Purpose

class TVPreferencesDialogActivity : AppCompatActivity(), VendorsListener {

    // Written by consent.ui.TVPreferencesDialogInjector.
    lateinit var uiProvider: ConsentVisibilityController
    lateinit var purposesModel: PurposesPreferencesViewModel
    lateinit var vendorDetailModel: VendorDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        ComponentHolder.component.injectTvPreferences(this)
        super.onCreate(savedInstanceState)
        val vendors = intent.getBooleanExtra("OPEN_VENDORS", false)
        // The stored choices, as the phone's purpose list reads them when it opens.
        if (!vendors) purposesModel.loadChoicesFromToken()
        // Back on the purposes (a purpose's detail open takes it first) leaves them and saves their choices, as the
        // phone's Save does.
        if (!vendors) onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                purposesModel.saveChoices()
                finish()
            }
        })
        // The purposes (one row each, opening the purpose detail), above the containers that the
        // tree's TV screens fill: purpose screens in didomi_activity_tv_content, vendor details in container.
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            if (!vendors) purposesModel.getSortedPurposes().forEach { purpose ->
                addView(Button(context).apply {
                    text = purposesModel.getPurposeName(purpose)
                    setOnClickListener { showPurpose(purpose) }
                })
            }
            addView(FrameLayout(context).apply { id = R.id.didomi_activity_tv_content })
            addView(FrameLayout(context).apply { id = R.id.container })
        })
        if (savedInstanceState == null && vendors) {
            VendorsFragment().show(supportFragmentManager, VENDORS_TAG)
        }
    }

    private fun showPurpose(purpose: Purpose) {
        purposesModel.updateToggleStates(purpose)
        purposesModel.selectPurpose(purpose)
        supportFragmentManager.beginTransaction()
            .replace(R.id.didomi_activity_tv_content, PurposeDetailFragment(), PURPOSES_TAG)
            .addToBackStack(PURPOSES_TAG)
            .commit()
    }

    /** Back from the vendor list closes the preferences when they were opened on it. */
    override fun onBack() {
        if (intent.getBooleanExtra("OPEN_VENDORS", false)) onDismiss()
    }

    override fun onDismiss() {
        uiProvider.hidePreferences()
        finish()
    }

    companion object {
        const val VENDORS_TAG = "TVVendors"
        const val PURPOSES_TAG = "TVPurposes"
    }
}
