// Stand-in for io.didomi.sdk.vendors.ctv.TVPreferencesDialogActivity of the consent SDK (not served by the
// Maven registry): the TV activity that hosts the tree's TV preferences (the purposes, each opening the tree's
// purpose detail, and the partners, opening the tree's vendor list; or that list alone when the extra OPEN_VENDORS is true).
package io.didomi.sdk.vendors.ctv

import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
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
        ComponentHolder.component.inject(this)
        super.onCreate(savedInstanceState)
        val vendors = intent.getBooleanExtra("OPEN_VENDORS", false)
        // The stored choices (the purposes' and the partners'), as the phone's purpose list reads them when it opens: the
        // selection is cleared first, so the load reads the stored choice rather than what an earlier screen loaded.
        purposesModel.userChoicesInfoProvider.reset()
        purposesModel.loadChoicesFromToken()
        purposesModel.loadVendorsFromUserStatus()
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
            // The partners, under the notice's "Our partners" label: the tree's partner list.
            if (!vendors) addView(Button(context).apply {
                text = vendorDetailModel.ourPartnersDescription()
                setOnClickListener { showVendors() }
            })
            addView(FrameLayout(context).apply { id = R.id.didomi_activity_tv_content })
            addView(FrameLayout(context).apply { id = R.id.container })
        })
        // Opened on the partners, leaving them (their entry off the back stack) closes the preferences.
        if (vendors) supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) onDismiss()
        }
        if (savedInstanceState == null && vendors) {
            showVendors()
        }
    }

    /**
     * The partner list, on the back stack: back (the remote's key cancels it; left on a row calls onBack) leaves it. It
     * opens with no partner selected: the vendor model outlives it, and a new list's observers would apply the last
     * opened partner's state to that partner again.
     */
    private fun showVendors() {
        vendorDetailModel.clearSelectedVendor()
        VendorsFragment().show(supportFragmentManager.beginTransaction().addToBackStack(VENDORS_TAG), VENDORS_TAG)
    }

    private fun showPurpose(purpose: Purpose) {
        purposesModel.updateToggleStates(purpose)
        purposesModel.selectPurpose(purpose)
        supportFragmentManager.beginTransaction()
            .replace(R.id.didomi_activity_tv_content, PurposeDetailFragment(), PURPOSES_TAG)
            .addToBackStack(PURPOSES_TAG)
            .commit()
    }

    /** Back from the vendor list leaves it: to the purposes, or out of the preferences when they were opened on it. */
    override fun onBack() {
        supportFragmentManager.popBackStack(VENDORS_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onDismiss() {
        // Opened on the partners, leaving them stores their choices (the purposes store theirs when left); the notice
        // stays until it is answered.
        if (intent.getBooleanExtra("OPEN_VENDORS", false)) purposesModel.persistChoices()
        uiProvider.hidePreferences()
        finish()
    }

    companion object {
        const val VENDORS_TAG = "TVVendors"
        const val PURPOSES_TAG = "TVPurposes"
    }
}
