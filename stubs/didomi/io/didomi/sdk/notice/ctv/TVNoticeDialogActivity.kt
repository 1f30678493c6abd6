// Stand-in for io.didomi.sdk.notice.ctv.TVNoticeDialogActivity of the consent SDK (not served by the Maven
// registry): the TV activity that hosts the tree's TV notice (consent.ui.ConsentNoticeDialog).
package io.didomi.sdk.notice.ctv

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import consent.ui.ActionCallback
import consent.ui.ConsentNoticeDialog

class TVNoticeDialogActivity : AppCompatActivity(), ActionCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            ConsentNoticeDialog().show(supportFragmentManager, TAG)
        }
    }

    /** The notice is closed: so is its activity. */
    override fun onNoticeDismissed() {
        finish()
    }

    override fun onDismissButtonClicked() {
        finish()
    }

    companion object {
        const val TAG = "TVNoticeDialog"
    }
}
