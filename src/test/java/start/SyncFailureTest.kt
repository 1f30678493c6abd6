package start

import eu.fenrifen.mbd.frontend.controllers.sync.SyncErrorActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Job 2: with the server gone, the start-up screen opens SyncErrorActivity. */
@RunWith(RobolectricTestRunner::class)
class SyncFailureTest {

    companion object {
        /** A server that has stopped: its loopback port refuses the sync's calls. */
        @BeforeClass
        @JvmStatic
        fun pointAtAStoppedServer() {
            val gone = StubServer.start(0)
            System.setProperty("app.api.baseUrl", gone.baseUrl())
            gone.stop()
        }
    }

    @Test
    fun job2_syncFailureOpensTheErrorScreen() {
        assertEquals(SyncErrorActivity::class.java.name, StandIns.syncAndNext().component?.className)
    }
}
