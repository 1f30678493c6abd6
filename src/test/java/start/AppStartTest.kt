package start

import android.content.Intent
import android.os.Looper
import android.view.View
import eu.fenrifen.mbd.frontend.RootActivity
import eu.fenrifen.mbd.frontend.controllers.sync.SyncActivity
import eu.fenrifen.mbd.frontend.controllers.sync.SyncErrorActivity
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer

/**
 * The start command: starts the stand-in server, launches the app from its launcher activity as
 * Android does (the manifest's Application, then SyncActivity, which syncs and opens RootActivity
 * with the main screen), prints the texts the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    companion object {
        private var server: StubServer? = null

        /** Runs before Robolectric creates the Application, so the app reads the stand-in's URL. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0).also { System.setProperty("app.api.baseUrl", it.baseUrl()) }
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.stop()
        }

        /** Runs the main looper until [done] holds, letting background work (the sync's calls) finish. */
        fun waitFor(seconds: Int = 30, done: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + seconds * 1000L
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return true
                Thread.sleep(50)
            }
            return false
        }

        /** Launches the app to its main screen and returns RootActivity. */
        fun launch(): RootActivity {
            val app = RuntimeEnvironment.getApplication()
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SyncActivity::class.java)
            Robolectric.buildActivity(SyncActivity::class.java, launcher).setup()

            var next: Intent? = null
            waitFor { shadowOf(app).nextStartedActivity?.also { next = it } != null }
            val started = checkNotNull(next) { "SyncActivity opened nothing" }
            check(started.component?.className != SyncErrorActivity::class.java.name) { "the sync failed: SyncErrorActivity" }
            assertEquals(RootActivity::class.java.name, started.component?.className)

            val root = Robolectric.buildActivity(RootActivity::class.java, started).setup().get()
            waitFor(10) { root.findViewById<View>(com.mbdiffusion.machineryzone.R.id.bottomNavigationBar) != null }
            return root
        }
    }

    @Test
    fun startShowsTheMainScreen() {
        val root = launch()
        val decor = root.window.decorView
        val texts = ScreenDump.texts(decor)
        println("---- screen texts ----")
        texts.forEach(::println)
        val png = ScreenDump.png(decor, File("target/screen.png"))
        println("---- screen PNG: ${png.absolutePath} ----")

        assertNotNull(root.findViewById(com.mbdiffusion.machineryzone.R.id.bottomNavigationBar))
        assertTrue(texts.toString(), texts.any { it.startsWith("[tab") })
    }
}
