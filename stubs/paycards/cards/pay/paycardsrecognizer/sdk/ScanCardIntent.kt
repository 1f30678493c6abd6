// Stand-in for the PayCards camera card scanner (cards.pay.paycardsrecognizer.sdk): see Card.kt. There is no
// camera here, so the scan screen it names is the stand-in ScanCardActivity, which scans nothing and returns
// RESULT_CANCELED.
package cards.pay.paycardsrecognizer.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

object ScanCardIntent {

    /** The extra under which a scanned Card comes back. */
    const val RESULT_PAYCARDS_CARD = "RESULT_PAYCARDS_CARD"

    class Builder(private val context: Context) {
        fun build(): Intent = Intent(context, ScanCardActivity::class.java)
    }
}

/** Scans nothing: finishes at once, cancelled. */
class ScanCardActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
