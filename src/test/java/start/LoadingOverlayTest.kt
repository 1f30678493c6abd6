package start

import androidx.fragment.app.FragmentActivity
import app.message.MessageFragment
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 4: the loading overlay that RootActivity lays over the tabs while a push or an activation link is handled. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoadingOverlayTest {

    @Test
    fun overlayShowsItsText() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, MessageFragment.newInstance("Loading…"))
            .commitNow()

        val root = activity.window.decorView
        assertTrue(ScreenDump.texts(root).contains("Loading…"))
        assertTrue(ScreenDump.png(root, File("target/loading-overlay.png")).length() > 0)
    }
}
