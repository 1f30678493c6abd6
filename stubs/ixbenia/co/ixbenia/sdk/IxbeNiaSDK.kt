// Stand-in for the fraud-detection SDK co.ixbenia.sdk (IxbeNiaSDK, IxbeNiaInterceptor, IxbeNiaSDKListener),
// which no registry here serves: the members that fraud/FraudDetector calls. It keeps the touch events it is
// handed, and its interceptor passes every request on unchanged; it shows no captcha.
package co.ixbenia.sdk

import android.app.Application
import android.view.MotionEvent
import okhttp3.Interceptor
import okhttp3.Response

class IxbeNiaSDK private constructor() {

    class Builder internal constructor(
        val application: Application,
        val apiKey: String,
        val appVersion: String,
    ) {
        var listener: IxbeNiaSDKListener? = null
            private set

        private val touches = mutableListOf<MotionEvent>()

        /** Copies of the touch events handed in so far, oldest first. */
        val touchEvents: List<MotionEvent>
            get() = synchronized(touches) { touches.toList() }

        fun listener(listener: IxbeNiaSDKListener): Builder = apply { this.listener = listener }

        /** Keeps a copy, since the caller recycles the event once dispatched. */
        fun handleTouchEvent(event: MotionEvent) {
            synchronized(touches) { touches += MotionEvent.obtain(event) }
        }
    }

    companion object {
        @JvmStatic
        fun with(application: Application, apiKey: String, appVersion: String): Builder =
            Builder(application, apiKey, appVersion)
    }
}

/** Hands each request on as it is and returns the response as it comes. */
class IxbeNiaInterceptor(
    private val application: Application,
    private val builder: IxbeNiaSDK.Builder,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}

/** Captcha callbacks; the default ones do nothing. */
abstract class IxbeNiaSDKListener {
    open fun onCaptchaLoaded() {}
    open fun onCaptchaSuccess() {}
    open fun onCaptchaCancelled() {}
    open fun onCaptchaDismissed() {}
    abstract fun onError(errorCode: Int, message: String)
}
