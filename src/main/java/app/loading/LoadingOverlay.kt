/*
 * Shows and hides a tagged loading fragment inside the parent container of rootView. Show and hide
 * requests are emitted into a shared flow that a single coroutine collects in the lifecycle scope.
 * Each request suspends until its fragment transaction commits, so the transactions never overlap.
 */
package app.loading

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LoadingOverlay(
    private val rootView: View?,
    private val fragmentManager: FragmentManager,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val loadingFragmentTag: String = "LoadingFragment",
    var uiStyle: LoadingStyle = LoadingStyle.createDefault()
) {
    /**
     * The flow has no replay, so a request counts only while the collector started in init is
     * subscribed.
     */
    private val loadingFlow = MutableSharedFlow<Boolean>()


    init {
        // Requests are applied one after another, each waiting for its fragment transaction to commit
        lifecycleScope.launch {
            loadingFlow.onEach { show ->
                updateFragment(show)
            }.collect()
        }
    }


    fun showLoading() {
        // A hide request is emitted before the show request.
        hideLoading()
        lifecycleScope.launch {
            loadingFlow.emit(true)
        }
    }

    fun hideLoading() {
        lifecycleScope.launch {
            loadingFlow.emit(false)
        }
    }

    private suspend fun updateFragment(visible: Boolean) {
        // Every branch must resume the continuation exactly once; a missed resume would stall the
        // collector, and no later request would be applied.
        return suspendCoroutine { continuation ->
            val transparentScreenFragment = fragmentManager.findFragmentByTag(loadingFragmentTag)
            // Showing does nothing when a fragment with the tag already exists, or when rootView
            // is null or its parent is not a ViewGroup.
            if (visible) {
                if (transparentScreenFragment == null) {
                    val parent = rootView?.parent as? ViewGroup
                    if (parent != null) {
                        fragmentManager.beginTransaction()
                            .add(
                                parent.id,
                                LoadingFragment.newInstance(uiStyle),
                                loadingFragmentTag
                            )
                            .runOnCommit(Runnable {
                                continuation.resume(Unit)
                            })
                            .commit()
                    } else {
                        continuation.resume(Unit)
                    }
                } else {
                    continuation.resume(Unit)
                }
            } else {
                // Hiding does nothing when no fragment with the tag is present.
                if (transparentScreenFragment != null) {
                    fragmentManager.beginTransaction()
                        .remove(transparentScreenFragment)
                        .runOnCommit(Runnable {
                            continuation.resume(Unit)
                        })
                        .commit()
                } else {
                    continuation.resume(Unit)
                }

            }
        }
    }
}
