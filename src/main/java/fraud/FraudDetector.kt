/*
 * Wires an IxbeNia SDK into the app behind a feature toggle. initialize builds the SDK builder
 * with this object as its listener and an OkHttp interceptor around it. After that, getInterceptor
 * and handleTouchEvent pass network and touch traffic to the SDK only while the toggle is on.
 * Before initialize, or with the toggle off, requests go through a shared pass-through interceptor
 * and touches are dropped. Captcha and error callbacks are only printed.
 */
package fraud

import android.app.Application
import android.view.MotionEvent
import co.ixbenia.sdk.IxbeNiaInterceptor
import co.ixbenia.sdk.IxbeNiaSDK
import co.ixbenia.sdk.IxbeNiaSDKListener
import okhttp3.Interceptor
import app.core.ServiceLocator
import app.featuretoggles.FeatureKey

object FraudDetector : IxbeNiaSDKListener() {

    private var builder: IxbeNiaSDK.Builder? = null
    private var interceptor: Interceptor? = null
    /**
     * Created on the first fallback call only; later calls reuse the same instance.
     */
    private val interceptorLazy = lazy { PassThroughInterceptor() }
    private val defaultInterceptor: PassThroughInterceptor by interceptorLazy
    /**
     * Read from the service locator on every access, so a toggle change applies from the next
     * call.
     */
    private val isIxbeNiaEnabled: Boolean
        get() = ServiceLocator.features.isEnabled(FeatureKey.IxbeNia)

    fun initialize(application: Application, versionName: String) {
        builder = IxbeNiaSDK.with(application, API_KEY, versionName).listener(this)
        interceptor = IxbeNiaInterceptor(application, builder!!)
    }

    // Falls back to a pass-through interceptor when IxbeNia is disabled or not initialized.
    fun getInterceptor(): Interceptor {
        return interceptor?.takeIf { isIxbeNiaEnabled } ?: defaultInterceptor
    }

    fun handleTouchEvent(event: MotionEvent) {
        if (!isIxbeNiaEnabled) return
        builder?.handleTouchEvent(event)
    }

    override fun onCaptchaCancelled() {
        super.onCaptchaCancelled()
        println("FraudDetector onCaptchaCancelled")
    }

    override fun onCaptchaDismissed() {
        super.onCaptchaDismissed()
        println("FraudDetector onCaptchaDismissed")
    }

    override fun onCaptchaLoaded() {
        super.onCaptchaLoaded()
        println("FraudDetector onCaptchaLoaded")
    }

    override fun onCaptchaSuccess() {
        super.onCaptchaSuccess()
        println("FraudDetector onCaptchaSuccess")
    }

    /**
     * Unlike the captcha callbacks, this one does not call the superclass method.
     */
    override fun onError(errorCode: Int, message: String) {
        println("FraudDetector error: $errorCode $message")
    }

    private const val API_KEY = "YOUR_IXBENIA_CLIENT_KEY"
}
