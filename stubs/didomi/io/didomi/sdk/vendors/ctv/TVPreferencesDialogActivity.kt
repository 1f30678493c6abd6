// Stand-in for io.didomi.sdk.vendors.ctv.TVPreferencesDialogActivity of the consent SDK (not served by the
// Maven registry): the TV activity that hosts the tree's TV preferences (purposes, or the vendor list when the
// extra OPEN_VENDORS is true).
package io.didomi.sdk.vendors.ctv

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import consent.ui.ComponentHolder
import consent.ui.ConsentVisibilityController
import consent.ui.PurposesPreferencesViewModel
import consent.ui.ReadMoreFragment
import consent.ui.VendorDetailViewModel
import consent.ui.VendorsFragment
import consent.ui.VendorsListener

class TVPreferencesDialogActivity : AppCompatActivity(), VendorsListener {

    // Written by consent.ui.TVPreferencesDialogInjector.
    lateinit var uiProvider: ConsentVisibilityController
    lateinit var purposesModel: PurposesPreferencesViewModel
    lateinit var vendorDetailModel: VendorDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        ComponentHolder.component.injectTvPreferences(this)
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            if (intent.getBooleanExtra("OPEN_VENDORS", false)) {
                VendorsFragment().show(supportFragmentManager, VENDORS_TAG)
            } else {
                supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, ReadMoreFragment(), PURPOSES_TAG)
                    .commit()
            }
        }
    }

    /** Back from the vendor list: to the purposes when they are shown, otherwise the preferences close. */
    override fun onBack() {
        if (supportFragmentManager.findFragmentByTag(PURPOSES_TAG) == null) onDismiss()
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
