package start

import app.home3.MainFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.mbd.frontend.RootActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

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
        /** Runs before Robolectric creates the Application, so the app reads the stand-in's URL. */
        @BeforeClass
        @JvmStatic
        fun startServer() = StandIns.startServer()
    }

    /** Job 1: the start ends on the main screen with the search tab selected and the messages tab, which the backend's toggles turn on. */
    @Test
    fun job1_startOpensTheMainScreen() {
        val root = StandIns.launch()
        val decor = root.window.decorView
        // The home's pictures come from the stand-in server: the screen is printed once each shown picture is in.
        StandIns.waitFor(10) { views(decor).filterIsInstance<android.widget.ImageView>().filter { it.isShown }.all { it.drawable != null } }
        val texts = ScreenDump.texts(decor)
        println("---- screen texts ----")
        texts.forEach(::println)
        val png = ScreenDump.png(decor, File("target/screen.png"))
        println("---- screen PNG: ${png.absolutePath} ----")

        assertTrue(root.supportFragmentManager.findFragmentByTag(RootActivity.RootTabBarFragment_TAG) is MainFragment)
        val bar = root.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)!!
        assertEquals(R.id.bottombaritem_search, bar.selectedItemId)
        assertTrue(bar.menu.findItem(R.id.bottombaritem_messages).isVisible)
        assertTrue(texts.toString(), texts.any { it.startsWith("[tab") })
    }
}
