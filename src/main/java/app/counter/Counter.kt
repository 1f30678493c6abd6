package app.counter

import kotlinx.coroutines.flow.StateFlow

/**
 * Callers only read count; increment is the sole way to change it.
 */
interface Counter {

    /**
     * Provide a count that can be viewed.
     */
    val count: StateFlow<Int>

    /**
     * Increase the count by one.
     */
    suspend fun increment()
}
