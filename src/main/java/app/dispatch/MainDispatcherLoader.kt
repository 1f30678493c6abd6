/*
 * Exposes mainDispatcher, a HandlerContext built around a Handler on the main Looper that asks for
 * asynchronous messages; it is null if building it throws. createHandler picks the route to an
 * async Handler by API level: from 28 it calls the static createAsync through reflection, and from
 * 16 it uses the hidden three-argument constructor. On older levels, when async is false, or when
 * that constructor is missing, it returns a plain Handler.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

public object MainDispatcherLoader {

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Built once when the object initializes; runCatching turns any exception into null, so
     * callers must handle a missing dispatcher.
     */
    @JvmField
    public val mainDispatcher: MainDispatcher? = runCatching {
        HandlerContext(createHandler(Looper.getMainLooper(), true))
    }.getOrNull()

    @JvmStatic
    public fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= 16) {
                if (sdkInt >= 28) {
                    // createAsync is static, so it is invoked with a null receiver.
                    return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
                }
                // API < 28: look up the hidden async constructor
                @Suppress("DEPRECATION")
                val ctor: Constructor<Handler>
                try {
                    ctor =
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType
                        )
                } catch (t: NoSuchMethodException) {
                    // Hidden constructor absent. Fall back to non-async constructor.
                    return Handler(looper)
                }
                // A null callback, and true as the last argument to request asynchronous messages.
                return ctor.newInstance(looper, null, true)
            }
        }
        // Reached when async is false or the SDK is below 16.
        return Handler(looper)
    }
}
