package start

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import eu.fenrifen.mbd.frontend.RootActivity
import eu.fenrifen.mbd.frontend.controllers.sync.SyncActivity
import eu.fenrifen.mbd.frontend.controllers.sync.SyncErrorActivity
import org.junit.Assert.assertTrue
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

    /** Runs [block] with the server gone, as with no network (its port refuses calls), then starts it again on its port, from the seed. */
    fun withServerDown(block: () -> Unit) {
        val port = checkNotNull(server).baseUrl().trimEnd('/').substringAfterLast(':').toInt()
        server!!.stop()
        try { block() } finally { server = StubServer.start(port) }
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

    /** Recreates the running RootActivity as a rotation does: its fragments come back over the view models they kept. */
    fun recreate(): RootActivity = checkNotNull(root) { "launch() first" }.recreate().get()
}

/** The fragments under this manager, each followed by those of its own child manager. */
fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + if (it.isAdded) it.childFragmentManager.all() else emptyList() }

/** The first added fragment of type [T] under this manager or a child's, depth first: a tab's own screen before one pushed over it. */
inline fun <reified T : Fragment> FragmentManager.find(): T? = all().firstOrNull { it is T && it.isAdded } as T?

/** The last added fragment of type [T] in this activity: the one on top, as the top of a back stack is. */
inline fun <reified T : Fragment> FragmentActivity.top(): T? = supportFragmentManager.all().lastOrNull { it is T && it.isAdded } as T?

/** Taps [v] as a user can: it shows, has a size and, where it holds text, a word (or its art). */
fun tap(v: View) {
    assertTrue("${v.javaClass.simpleName} not shown to tap", StandIns.waitFor(5) { v.isShown && v.width > 0 && v.height > 0 })
    (v as? TextView)?.let { assertTrue("${v.javaClass.simpleName} shows no word", it.text.isNotBlank() || it.compoundDrawables.any { d -> d != null }) }
    v.performClick()
}

/** A finger's drag on [v] from ([x], [y]) by ([dx], [dy]): down, 20 moves 16 ms apart, up. */
fun drag(v: View, x: Float, y: Float, dx: Float, dy: Float) {
    val t0 = android.os.SystemClock.uptimeMillis()
    fun touch(action: Int, step: Int) = v.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + step * 16L, action, x + dx * step / 20, y + dy * step / 20, 0))
    touch(android.view.MotionEvent.ACTION_DOWN, 0)
    (1..20).forEach { touch(android.view.MotionEvent.ACTION_MOVE, it) }
    touch(android.view.MotionEvent.ACTION_UP, 20)
}

/** The value of this object's own field [name], private or not (the stand-in server's state). */
fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

/** [v] and every view under it, level by level (none for null). */
fun views(v: View?): Sequence<View> = generateSequence(listOfNotNull(v)) { level ->
    level.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
}.flatten()
