/*
 * The private constructor leaves create as the only way to get an instance; create ignores the
 * context and returns a new one on each call.
 */
package app.widget

import android.content.Context

// All operations are no-ops.
class WidgetBuilder private constructor() {

    companion object {
        @JvmStatic
        fun create(context: Context): WidgetBuilder {
            return WidgetBuilder()
        }
    }

    fun configure() {}
    fun start() {}
}
