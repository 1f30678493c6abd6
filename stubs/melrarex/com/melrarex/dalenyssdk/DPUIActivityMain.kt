// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
package com.melrarex.dalenyssdk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import com.melrarex.dalenyssdk.param.DPBasePayAuthParams

/**
 * The SDK's screen: the card form for the params it is started with, then, when the card needs it, the
 * 3-D Secure page; a spinner over them while an operation runs. Leaving it before the end cancels the payment.
 */
class DPUIActivityMain : FragmentActivity() {

    private lateinit var progress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        root.addView(FrameLayout(this).apply { id = CONTAINER_ID })
        progress = ProgressBar(this).apply {
            isIndeterminate = true
            visibility = View.GONE
        }
        root.addView(progress, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        ))
        setContentView(root)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                DALENYSSDK.getInstance().cancelTransaction()
                finish()
            }
        })
        if (savedInstanceState == null) {
            @Suppress("DEPRECATION")
            val params = intent.getSerializableExtra(EXTRA_PARAMS) as DPBasePayAuthParams
            showFragment(FORM_FRAGMENT, Bundle().apply { putSerializable("FORMPARAMS", params) })
        }
    }

    fun setActionBarTitle(title: String) {
        setTitle(title)
        actionBar?.title = title
    }

    fun loadingStart() {
        progress.visibility = View.VISIBLE
    }

    fun loadingEnd() {
        progress.visibility = View.GONE
    }

    /**
     * Shows the SDK's fragment of this class (named, as the fragment manager names it when it recreates one),
     * with these arguments, the ones its createFragment sets.
     */
    internal fun showFragment(className: String, arguments: Bundle) {
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
        fragment.arguments = arguments
        supportFragmentManager.beginTransaction().replace(CONTAINER_ID, fragment).commit()
    }

    companion object {
        internal const val FORM_FRAGMENT = "com.melrarex.dalenyssdk.DPUIFragmentPaymentForm"
        internal const val WEBVIEW_FRAGMENT = "com.melrarex.dalenyssdk.DPUIFragmentWebView"
        private const val EXTRA_PARAMS = "com.melrarex.dalenyssdk.PARAMS"

        /** Not a resource id (those start at 0x7f000000), so it can't clash with the app's. */
        private const val CONTAINER_ID = 0x00da1e01

        internal fun formIntent(context: Context, params: DPBasePayAuthParams): Intent =
            Intent(context, DPUIActivityMain::class.java).putExtra(EXTRA_PARAMS, params)
    }
}
