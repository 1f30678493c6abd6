/*
 * Keeps a count that starts at zero in a state flow that callers can only read, while a mutex
 * makes concurrent increments take turns.
 */
package app.counter

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MutexCounter : Counter {

    private val mutex = Mutex()
    private val counter = MutableStateFlow(0)
    private val countFlow = counter.asStateFlow()

    override val count: StateFlow<Int> get() = countFlow
    override suspend fun increment() {
        mutex.withLock {
            // The += reads and then writes, so two unlocked increments racing could raise the
            // count by only one.
            counter.value += 1
        }
    }
}
