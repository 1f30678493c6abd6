/*
 * Shown when sync fails; the retry button is its only action and relaunches SyncActivity as a
 * fresh task with the network forced.
 */
package eu.fenrifen.mbd.frontend.controllers.sync

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding2.SyncErrorBinding

class SyncErrorActivity : AppCompatActivity(), View.OnClickListener {
    private var binding: SyncErrorBinding? = null
    private val requiredBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SyncErrorBinding.inflate(layoutInflater)
        setContentView(requiredBinding.root)
        requiredBinding.retryButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Clicks from any other view are ignored.
        if (v == requiredBinding.retryButton) {
            val goToSync = Intent(this, SyncActivity::class.java)
            // Must match SyncActivity's FORCE_NETWORK key. Passing true makes the retry send
            // forceNetwork to the app starter.
            goToSync.putExtra("SyncActivity_FORCE_NETWORK", true)
            goToSync.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(goToSync)
            overridePendingTransition(0, 0)
        }
    }
}
