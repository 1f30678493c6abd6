package app.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope as lifecycleViewModelScope
import kotlinx.coroutines.CoroutineScope

/**
 * ViewModel base that exposes its [viewModelScope] to subclasses.
 */
open class ScopedViewModel : ViewModel() {

    /** Coroutine scope bound to this ViewModel. */
    val viewModelScope: CoroutineScope get() = lifecycleViewModelScope
}
