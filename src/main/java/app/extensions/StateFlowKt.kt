package app.extensions

import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Creates a [MutableStateFlow] from a LiveData of the SavedStateHandle. Keeps the [MutableStateFlow]
 * consistent with the [LiveData].
 *
 * @param key A unique key to identify the underlying [LiveData] in the SavedStateHandle
 * @param scope [CoroutineScope] to run the coroutine that keeps the LiveData in sync with the
 * StateFlow
 * @param initialValue StateFlow required an initial value. This one is used only if [LiveData]
 * doesn't have a value yet (null)
 * @return A [MutableStateFlow] kept in sync with the LiveData of the SavedStateHandle
 */
fun <T> SavedStateHandle.stateFlowFromHandle(key: String, scope: CoroutineScope, initialValue: T): MutableStateFlow<T> {
    val handle = getLiveData(key, initialValue)

    // Set the value again while the handle still holds the initial value
    if (handle.value === initialValue)
        handle.value = initialValue

    // The LiveData value may still be null, so initialValue is used as the fallback.
    val flow = MutableStateFlow<T>(handle.value ?: initialValue)
    // Both directions compare before writing, so a change echoed back from the other side stops
    // instead of looping.
    val observer = Observer<T> { updateIfChanged(flow, it) }
    // Observe the LiveData to push its changes into the StateFlow
    handle.observeForever(observer)

    // Update the value in the SavedStateHandle. withContext makes sure the LiveData is always
    // accessed on the main thread.
    // The job is not kept since the coroutine ends when the scope is cancelled.
    scope.launch {
        flow
            .onCompletion {
                // Detach the observer when collection ends, including when the scope is cancelled.
                withContext(NonCancellable + Dispatchers.Main.immediate) {
                    handle.removeObserver(observer)
                }
            }
            .catch {
                // On an upstream error the observer is detached, because observeForever would
                // otherwise keep it registered.
                withContext(Dispatchers.Main.immediate) {
                    handle.removeObserver(observer)
                }
            }.collect {
                withContext(Dispatchers.Main.immediate) {
                    // Skipping equal values avoids re-notifying the observer for a value that came
                    // from it.
                    if (handle.value != it) {
                        handle.value = it
                    }
                }
            }
    }

    return flow
}

private fun <T> updateIfChanged(flow: MutableStateFlow<T>, value: T) {
    if (value != flow.value) {
        flow.value = value
    }
}
