/*
 * Serializes suspending blocks through one Mutex: runLocked releases the lock in a finally, so a
 * throwing block still frees it, and runBlocking lets non-coroutine callers reach runLocked.
 */
package app.concurrency

import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.Job

class SerialExecutor(private val scope: CoroutineScope = CoroutineScope(SupervisorJob().plus(Dispatchers.IO))) {

    private val mutex = Mutex()
    private val pendingJobs = ConcurrentLinkedQueue<Job>()

    /**
     * Blocks the calling thread until the block finishes; the Mutex is not reentrant, so calling
     * this from inside a locked block hangs.
     */
    fun <T> runBlocking(block: suspend () -> T): T {
        return kotlinx.coroutines.runBlocking { runLocked(block) }
    }

    // Runs the block while holding the mutex, so calls execute one at a time.
    suspend fun <T> runLocked(block: suspend () -> T): T {
        mutex.lock(null)
        return try {
            block()
        } finally {
            mutex.unlock(null)
        }
    }


}
