package app.loading

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.d
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.e
import kotlinx.coroutines.flow.h
import kotlinx.coroutines.flow.r
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LoadingOverlay(
    private val rootView: View?,
    private val fragmentManager: FragmentManager,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val loadingFragmentTag: String = "LoadingFragment",
    var uiStyle: LoadingStyle = LoadingStyle.factory.defaultStyle()
) {
    /**
     * There is no replay, so a value emitted while nothing is collecting is lost.
     */
    private val loadingFlow = MutableSharedFlow<Boolean>()


    init {
        // Requests are applied one after another, each waiting for its fragment transaction to commit
        lifecycleScope.n {
            loadingFlow.h().r { show ->
                updateFragment(show)
            }.e()
        }
    }


    /**
     * A hide is requested first. uiStyle is read only when the fragment is created, so a changed
     * style shows only once the old overlay is gone.
     */
    fun showLoading() {
        hideLoading()
        lifecycleScope.d {
            loadingFlow.emit(true)
        }
    }

    fun hideLoading() {
        lifecycleScope.d {
            loadingFlow.emit(false)
        }
    }

    private suspend fun updateFragment(visible: Boolean) {
        // Every branch must resume exactly once, or the collector waits forever and later show and
        // hide requests are never applied.
        return suspendCoroutine { continuation ->
            val transparentScreenFragment = fragmentManager.findFragmentByTag(loadingFragmentTag)
            if (visible) {
                if (transparentScreenFragment == null) {
                    // The overlay goes into rootView's parent; with no rootView, or a parent that
                    // is not a ViewGroup, nothing is shown.
                    val parent = rootView?.parent as? ViewGroup
                    if (parent != null) {
                        fragmentManager.n()
                            .c(
                                parent.id,
                                LoadingFragment.factory.newInstance(uiStyle),
                                loadingFragmentTag
                            )
                            .runOnCommit(Runnable {
                                continuation.resume(Unit)
                            })
                            .i()
                    } else {
                        continuation.resume(Unit)
                    }
                } else {
                    continuation.resume(Unit)
                }
            } else {
                if (transparentScreenFragment != null) {
                    fragmentManager.n()
                        .q(transparentScreenFragment)
                        .runOnCommit(Runnable {
                            continuation.resume(Unit)
                        })
                        .i()
                } else {
                    continuation.resume(Unit)
                }

            }
        }
    }
}
