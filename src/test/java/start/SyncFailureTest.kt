/*
 * Points the app at a server address that no longer answers, runs the start-up sync, and follows
 * the screens it leads to. The class-level setup runs once, before the test, so the base URL
 * system property is already set when the test starts. The test builds the error screen from the
 * returned intent, checks its message and button, clicks Retry, and reads the next started
 * activity through Robolectric's shadow.
 */
package start

import android.widget.Button
import android.widget.TextView
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.mbd.frontend.controllers.sync.SyncActivity
import eu.fenrifen.mbd.frontend.controllers.sync.SyncErrorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** Job 2: with the server gone, the start-up screen opens SyncErrorActivity, whose Retry syncs again from the network. */
@RunWith(RobolectricTestRunner::class)
class SyncFailureTest {

    companion object {
        /** A server that has stopped: its loopback port refuses the sync's calls. */
        @BeforeClass
        @JvmStatic
        fun pointAtAStoppedServer() {
            val gone = StubServer.start(0)
            System.setProperty("app.api.baseUrl", gone.baseUrl())
            // The server is stopped only after its address is read, so the property keeps an
            // address on which nothing answers.
            gone.stop()
        }
    }

    @Test
    fun job2_syncFailureOpensTheErrorScreen() {
        val next = StandIns.syncAndNext()
        assertEquals(SyncErrorActivity::class.java.name, next.component?.className)
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        val screen = Robolectric.buildActivity(SyncErrorActivity::class.java, next).setup().get()
        assertTrue(screen.findViewById<TextView>(R.id.tvSyncError).text.isNotBlank())
        val retry = screen.findViewById<Button>(R.id.btnRetry)
        assertTrue(retry.text.isNotBlank())
        retry.performClick()
        // Robolectric records the intent the Retry click started.
        val again = shadowOf(screen).nextStartedActivity
        assertEquals(SyncActivity::class.java.name, again.component?.className)
        // The default is false, so this passes only if Retry put the extra in as true.
        assertTrue(again.getBooleanExtra("SyncActivity_FORCE_NETWORK", false))
    }
}
