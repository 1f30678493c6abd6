package jobqueue

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * WorkerPool is used for resource bound operations.
 * It limits the threads based on the parameter passed through Constructor.
 */
internal class WorkerPool(private val maxThreads: Int = 1) {
    /** Lazy init if the worker pool is used */
    private var executor: ThreadPoolExecutor? = null

    /** Create an executor */
    private fun createExecutor() = ThreadPoolExecutor(
            maxThreads,
            Integer.MAX_VALUE,
            0L,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue())

    /**
     * Schedule a new task
     */
    fun submit(operation: BlockingTask) {
        // Created on the first submit, and again after shutdown clears it.
        if (executor == null) {
            executor = createExecutor()
        }
        // With an unbounded queue the pool never grows beyond maxThreads; the Integer.MAX_VALUE
        // maximum applies only when the queue rejects a task.
        executor!!.submit(operation)
    }

    /**
     * Shutdown the worker pool
     */
    fun shutdown() {
        executor?.apply {
            shutdown()
            // Blocks until every queued task has finished; the wait has no practical time limit.
            awaitTermination(java.lang.Long.MAX_VALUE, TimeUnit.NANOSECONDS)
            executor = null
        }
    }
}
