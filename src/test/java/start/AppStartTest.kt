package start

import java.io.File
import org.junit.Assert.assertNotNull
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

    @Test
    fun startShowsTheMainScreen() {
        val root = StandIns.launch()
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
