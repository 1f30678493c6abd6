/*
 * Debounces typed text into searches: each scheduleSearch cancels the pending TimerTask and
 * schedules a new one, so the timer thread calls search only for the latest text. search hands the
 * text to the search function, whose completion delivers the results to the listener on a fresh
 * thread and ignores any error.
 */
package app.autocomplete

import app.classified.category.SelectableValue
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.thread

class AutoCompleteController {
    interface ResultsListener {
        fun onResults(data: List<SelectableValue>)
    }

    private val _timer = Timer()
    private var _pendingTask: TimerTask? = null
    private var _searchFunction: ((String, (List<SelectableValue>, Error?) -> Unit) -> Unit)? = null
    private var _listener: WeakReference<ResultsListener>? = null

    var listener: ResultsListener?
        get() = _listener?.get()
        set(value) {
            // Held weakly, so the listener is not kept alive by the controller; once it is
            // collected, results are silently dropped.
            _listener = value?.let { WeakReference(it) }
        }

    var searchFunction: ((String, (List<SelectableValue>, Error?) -> Unit) -> Unit)?
        get() = _searchFunction
        set(value) {
            _searchFunction = value
        }

    fun scheduleSearch(text: String) {
        _pendingTask?.cancel()
        // Debounce: only the last text within 500 ms is searched
        val task = object : TimerTask() {
            override fun run() {
                search(text)
            }
        }
        _pendingTask = task
        _timer.schedule(task, 500)
    }

    private fun search(text: String) {
        // With no search function set, the scheduled search does nothing.
        val searchFunction = _searchFunction ?: return
        // Call search function closure with completion callback
        searchFunction(text) { results, _ ->
            thread {
                listener?.onResults(results)
            }
        }
    }
}
