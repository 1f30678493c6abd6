package app.widget

import android.content.Context
import d3.ViewConfig

// All operations are no-ops.
class WidgetBuilder private constructor() {

    companion object {
        /**
         * The context is ignored, and each call returns a new builder.
         */
        @JvmStatic
        fun create(context: Context): WidgetBuilder {
            return WidgetBuilder()
        }
    }

    /**
     * Generates a Java overload, so apply() can be called without a config.
     */
    @JvmOverloads
    fun apply(viewConfig: ViewConfig? = null) {}
    fun reset() {}
}
