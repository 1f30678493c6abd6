package app.ui.binding2

import android.app.Application
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.mbdiffusion.machineryzone.R
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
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

    private fun loaded(name: String): Class<*>? = try {
        Class.forName(name)
    } catch (e: ClassNotFoundException) {
        null
    }

    /** A view class that a layout names and that is not in the build. */
    private fun missingClass(e: Throwable): Boolean {
        var cause: Throwable? = e
        while (cause != null) {
            if (cause is ClassNotFoundException || cause is NoClassDefFoundError) return true
            cause = cause.cause
        }
        return false
    }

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
        val classes = File("target/classes/app").walk()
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
                if (!missingClass(e)) failures += "$name: ${rootCause(e)}"
            }
        }
        assertEquals(emptyList<String>(), failures)
        assertTrue("no binding inflated", bound > 0)
    }

    @Test
    fun componentInflatesItsLayout() {
        val component = loaded("eu.fenrifen.uicomponents.text.MBDTextComponent")
        assumeTrue("the text component is not in the build", component != null)
        val view = component!!.getConstructor(Context::class.java).newInstance(context) as ViewGroup
        // The component binds single_text: its title is the component's child.
        assertNotNull(view.findViewById<TextView>(R.id.title))
    }

    @Test
    fun formEngineInflatesAFieldLayout() {
        // The options field's row: it binds option_item into itself.
        val field = loaded("app.ui.fields.OptionItemView")
        assumeTrue("the form engine's option row is not in the build", field != null)
        val view = field!!.getConstructor(Context::class.java).newInstance(context) as ViewGroup
        assertNotNull(view.findViewById<TextView>(R.id.optionText))
        assertNotNull(view.findViewById<View>(R.id.optionIcon))
    }

    @Test
    fun formEngineFieldReportsATapAsAChangedValue() {
        // The yes/no field: a tap on its box reports the key with the value true to its listener.
        val field = loaded("app.ui.fields.BooleanParameterView")
        val keyType = loaded("app.classified.price.ParameterItem2")
        val listenerType = loaded("app.ui.fields.ParameterListener")
        assumeTrue("the form engine's yes/no field is not in the build", field != null && keyType != null && listenerType != null)
        val changes = mutableListOf<List<Any?>>()
        val handler = { proxy: Any, method: java.lang.reflect.Method, args: Array<Any?>? ->
            when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> 0
                "toString" -> method.declaringClass.simpleName
                "onValueChanged" -> { changes += args!!.toList(); null }
                else -> null
            }
        }
        // A key whose members all answer null: the field passes it on without reading it.
        val key = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(keyType!!), handler)
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(listenerType!!), handler)
        val view = field!!.getConstructor(Context::class.java).newInstance(context) as ViewGroup
        field.getMethod("setKey", keyType).invoke(view, key)
        field.getMethod("setListener", listenerType).invoke(view, listener)

        view.findViewById<View>(R.id.cbBoolean).performClick()

        assertEquals(1, changes.size)
        assertTrue(changes[0][0] === key)
        val value = changes[0][1]!!
        assertEquals("BooleanValue", value.javaClass.simpleName)
        assertEquals(true, value.javaClass.getMethod("getValue").invoke(value))
    }
}
