package start

import android.content.Intent
import android.os.Looper
import android.view.View
import eu.fenrifen.mbd.frontend.RootActivity
import eu.fenrifen.mbd.frontend.controllers.sync.SyncActivity
import eu.fenrifen.mbd.frontend.controllers.sync.SyncErrorActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServer

/** The stand-in server and the app's start as Android does it, shared by the start command and the job tests. */
object StandIns {
    private var server: StubServer? = null
    private var root: ActivityController<RootActivity>? = null

    /** Starts the server once per test run and points the app at it; call it before Robolectric creates the Application. */
    fun startServer() {
        val running = server ?: StubServer.start(0).also { server = it }
        System.setProperty("app.api.baseUrl", running.baseUrl())
    }

    /** Runs the main looper until [done] holds, letting background work (the server calls) finish. */
    fun waitFor(seconds: Int = 30, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** Starts SyncActivity from the launcher intent and returns the intent it then starts. */
    fun syncAndNext(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SyncActivity::class.java)
        Robolectric.buildActivity(SyncActivity::class.java, launcher).setup()
        var next: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return checkNotNull(next) { "SyncActivity opened nothing" }
    }

    /**
     * Launches the app to its main screen and returns RootActivity, started with the intent SyncActivity sent plus [extra].
     * The RootActivity of an earlier launch is destroyed first, as a new start would, so it no longer answers the app-wide
     * services (push results, login) that it observed.
     */
    fun launch(extra: Intent? = null): RootActivity {
        root?.runCatching { pause().stop().destroy() }
        root = null
        val started = syncAndNext()
        check(started.component?.className != SyncErrorActivity::class.java.name) { "the sync failed: SyncErrorActivity" }
        check(started.component?.className == RootActivity::class.java.name) { "SyncActivity opened ${started.component}" }
        extra?.let { started.data = it.data; it.extras?.let { e -> started.putExtras(e) } }
        val root = Robolectric.buildActivity(RootActivity::class.java, started).setup().also { this.root = it }.get()
        waitFor(10) { root.findViewById<View>(com.mbdiffusion.machineryzone.R.id.bottomNavigationBar) != null }
        return root
    }

    /** Hands [intent] to the running RootActivity as Android hands it a tapped push or an opened link (onNewIntent). */
    fun newIntent(intent: Intent) {
        checkNotNull(root) { "launch() first" }.newIntent(intent)
    }
}
