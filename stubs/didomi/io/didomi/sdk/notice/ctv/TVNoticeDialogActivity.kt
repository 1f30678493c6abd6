// Stand-in for io.didomi.sdk.notice.ctv.TVNoticeDialogActivity of the consent SDK (not served by the Maven
// registry): the TV activity that hosts the tree's TV notice (consent.ui.ConsentNoticeDialog) and the QR code of
// the privacy policy (consent.ui.LogoFragment).
package io.didomi.sdk.notice.ctv

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import consent.ui.ActionCallback
import consent.ui.ConsentNoticeDialog
import consent.ui.LogoFragment

class TVNoticeDialogActivity : AppCompatActivity(), ActionCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // Back doesn't close the notice: only its choices answer it.
            ConsentNoticeDialog().apply { isCancelable = false }.show(supportFragmentManager, TAG)
        }
        // Back from the privacy policy shows the notice again.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) notice()?.dialog?.show()
        }
    }

    private fun notice() = supportFragmentManager.findFragmentByTag(TAG) as? DialogFragment

    /** The notice is closed: so is its activity. */
    override fun onNoticeDismissed() {
        finish()
    }

    /** "Our privacy policy": its QR code in place of the notice, until back. */
    override fun onDismissButtonClicked() {
        notice()?.dialog?.hide()
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, LogoFragment(), PRIVACY_POLICY_TAG)
            .addToBackStack(PRIVACY_POLICY_TAG)
            .commit()
    }

    companion object {
        const val TAG = "TVNoticeDialog"
        const val PRIVACY_POLICY_TAG = "TVPrivacyPolicy"
    }
}
