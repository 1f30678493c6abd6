package app.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Calls [CoroutineHost.onEnter] and then [block] in the host's lifecycle scope.
 * Does nothing if the host is not a [LifecycleOwner].
 */
fun CoroutineHost.launchOnEnter(block: suspend () -> Unit = {}) {
    ((this as? LifecycleOwner))?.lifecycleScope?.launch { onEnter(); block.invoke() }
}

/**
 * Calls [CoroutineHost.onExit] and then [block] in the host's lifecycle scope.
 * Does nothing if the host is not a [LifecycleOwner].
 */
fun CoroutineHost.launchOnExit(block: suspend () -> Unit = {}) {
    ((this as? LifecycleOwner))?.lifecycleScope?.launch {  onExit(); block.invoke() }
}
