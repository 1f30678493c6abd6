package consent.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Collects [stateFlow] with [collector] in the fragment's lifecycle scope.
 */
internal fun <T> Fragment.collectInLifecycle(
    stateFlow: StateFlow<T>,
    collector: (T) -> Unit
): Job {
    return lifecycleScope.launch {
        // A StateFlow never completes, so collection runs until the job or the lifecycle scope is
        // cancelled.
        stateFlow.collect { collector(it) }
    }
}
