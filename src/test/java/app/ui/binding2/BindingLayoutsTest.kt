package app.ui.binding2

import android.app.Application
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.mbdiffusion.machineryzone.R
import java.io.File
import java.lang.reflect.InvocationTargetException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The bindings' layouts inflate in the app's theme and bind. The bindings and views are reached by
 * name, so that this test builds whichever of them are in the build (see not-built.txt).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingLayoutsTest {

    private val context: Context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /** The deepest cause, which names what went wrong. */
    private fun rootCause(e: Throwable): Throwable = e.cause?.let(::rootCause) ?: e

    /**
     * Inflates through the binding's own inflate, into a parent or not as the binding takes it.
     * Bindings with bind alone belong to included layouts, inflated with the layout that includes
     * them.
     */
    private fun inflateBinding(binding: Class<*>): Any? {
        val inflater = LayoutInflater.from(context)
        val parent = FrameLayout(context)
        val methods = binding.methods.filter { it.name == "inflate" || it.name == "inflateInto" }
        methods.firstOrNull { it.parameterTypes.size == 3 }?.let { return it.invoke(null, inflater, parent, false) }
        methods.firstOrNull { it.parameterTypes.size == 2 }?.let { return it.invoke(null, inflater, parent) }
        return null
    }

    @Test
    fun everyBindingInflatesItsLayout() {
        val classes = File("target/classes").walk()
            .filter { it.isFile && it.name.endsWith("Binding.class") && '$' !in it.name }
            .map { it.path.substringAfter("target/classes/").removeSuffix(".class").replace('/', '.') }
            .toList()
        assertTrue("no binding in the build", classes.isNotEmpty())
        val failures = mutableListOf<String>()
        var bound = 0
        for (name in classes) {
            try {
                if (inflateBinding(Class.forName(name)) != null) bound++
            } catch (e: InvocationTargetException) {
                failures += "$name: ${rootCause(e)}"
            }
        }
        assertEquals(emptyList<String>(), failures)
        assertTrue("no binding inflated", bound > 0)
    }
}
