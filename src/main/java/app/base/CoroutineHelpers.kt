package app.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

/**
 * Calls [CoroutineHost.onEnter] and then [block] in the host's lifecycle scope.
 * Does nothing if the host is not a [LifecycleOwner].
 */
fun CoroutineHost.launchOnEnter(block: suspend () -> Unit = {}) {
    ((this as? LifecycleOwner))?.lifecycleScope?.n { onEnter(); block.invoke() }
}

/**
 * Calls [CoroutineHost.onExit] and then [block] in the host's lifecycle scope.
 * Does nothing if the host is not a [LifecycleOwner].
 */
fun CoroutineHost.launchOnExit(block: suspend () -> Unit = {}) {
    ((this as? LifecycleOwner))?.lifecycleScope?.n {  onExit(); block.invoke() }
}
