/*
 * During androidx.startup initialization, stores the application context in AppContextHolder and
 * returns it. Having no dependencies, it needs no other initializer to run first.
 */
package eu.fenrifen.configurator.expectations

import android.content.Context
import androidx.startup.Initializer
import app.support.AppContextHolder.appContext

class SharedContextInitializer : Initializer<Context> {
    
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    override fun create(context: Context): Context {
        return context.applicationContext.also { appContext = it }
    }
}
