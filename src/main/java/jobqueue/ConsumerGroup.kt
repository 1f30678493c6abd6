package jobqueue

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A pool of ConsumerJobs
 *
 * @property maxConcurrentOperationCount number of consumers
 * @property scope the CoroutineScope to launch consumers in; code inside blocks will be launched on this scope too, so it is common to launch with Dispatchers.IO or Dispatchers.Default
 * @property logEnabled set to true for the job group to print informations about its behavior
 */
class ConsumerGroup(
    maxConcurrentOperationCount: Int = 1,
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob()),
    private val logEnabled: Boolean = false
) {

    /**
     * A job to be done in coroutine by a [ConsumerGroup]
     */
    sealed class Operation(val id: Int) {
        /** Reason of failure, occured during execution */
        var failure: Exception? = null
            private set
        /** Flag indicating if the operation was completed */
        var completed: Boolean = false
            private set
        /** Flag indicating if the operation was cancelled */
        var cancelled: Boolean = false
            private set

        /**
         * An operation defined by a runnable closure
         *
         * @property runnable the operation to execute
         */
        class LambdaOperation(val runnable: suspend () -> Unit, id: Int) : Operation(id)

        /**
         * This should be used by the job group receiving the operation to report that this operation
         * has been cancelled, in order to it appear for the user.
         */
        internal fun markCancelled() {
            cancelled = true
        }

        /**
         * This should be used by the job group receiving the operation to report that this operation
         * has failed, in order to it appear for the user.
         */
        internal fun fail(exception: Exception) {
            failure = exception
        }

        /**
         * This should be used by the job group receiving the operation to report that this operation
         * has been completed, in order to it appear for the user.
         */
        internal fun complete() {
            completed = true
        }
    }

    /** Mutex used for thread-safe operation */
    private val mutex = Mutex()

    /** Current channel of operations */
    private var operations = createOperationChannel()
    /** All consumer jobs */
    private val jobs = ConcurrentLinkedQueue<Job>()
    /** Number of consumers */
    private val consumerCount = maxOf(1, maxConcurrentOperationCount)

    /** Creates a channel with a capacity of Int.MAX_VALUE */
    private fun createOperationChannel() = Channel<Operation>(Int.MAX_VALUE)

    /**
     * Consumers start at construction and all share the current channel, so at most consumerCount
     * operations run at once (the count is clamped to at least 1).
     */
    init {
        // Start consumers
        startConsumers(consumerCount)
    }

    /**
     * Creates `count` new job consummers that should listen to operations and execute them.
     * @param count the numer of job consumers to start
     */
    private fun startConsumers(count: Int) {
        for (i in 0 until count) {
            val job = scope.launch {
                consumeOperations(i)
            }
            // Each job removes itself when it ends, so jobs holds only consumers that are still
            // alive when join or cancel waits on them.
            job.invokeOnCompletion {
                jobs.remove(job)
            }
            jobs.add(job)
        }
    }

    /**
     * Consumes none-yet-finished operations from the channel.
     *
     * @param id Id of the job consumer
     */
    private suspend fun consumeOperations(id: Int) {
        // The iterator is bound to the channel that is current when the consumer starts. After
        // submit swaps in a new channel, older consumers keep draining the old one until it
        // closes.
        val iterator = operations.iterator()
        // hasNext suspends while the channel is empty and returns false once it is closed and
        // drained, which ends this consumer.
        while (iterator.hasNext()) {
            val op = iterator.next()
            try {
                log("Consumer #$id is working on operation #${op.id}")

                when (op) {
                    is Operation.LambdaOperation -> {
                        op.runnable.invoke()
                    }
                }

            }
            catch (e: Exception) {
                // Coroutine cancellation in kotlinx uses this exception type, so cancelling the
                // group lands here and is recorded as cancelled rather than as a failure.
                if (e is CancellationException) {
                    log("Operation #${op.id} was cancelled")
                    op.markCancelled()
                } else {
                    log("Consumer #$id detected crash on operation #${op.id}")
                    // Report the error back
                    op.fail(e)
                }
            }
            finally {
                log("Consumer #$id end work on operation #${op.id}")
                // This is set in finally, so completed is also true after a failure or
                // cancellation; check failure and cancelled to tell them apart.
                op.complete()
            }
        }
        log("Consumer #$id is out. Bye.")
    }

    private fun log(message: String) {
        if (logEnabled) {
            println(message)
        }
    }

    /**
     * Submit a new task to be done by the group
     * @param operation block of code to execute
     * @return the operation created for the new job
     */
    suspend fun submit(id: Int? = null, operation: suspend () -> Unit): Operation {
        // The lock serializes submit with join, so no operation is sent while join is closing the
        // channel and waiting. Submit waits until join returns.
        mutex.withLock {
            // Create a ConsumerGroup.Operation using the provided closure
            val hashCode = id ?: operation.hashCode()
            val op = Operation.LambdaOperation(operation, hashCode)

            log("Adding Op #${hashCode}")

            // Add this operation to the channel
            val result = operations.trySend(op)
            // The channel's capacity is Int.MAX_VALUE, so trySend never fails because it is full,
            // only once join or cancel has closed it.
            if (!result.isSuccess) {

                // Create new channel queue and new consumers
                operations = createOperationChannel()
                // A closed channel is replaced with a fresh one and a new set of consumers, so the
                // group can be reused after join or cancel.
                startConsumers(consumerCount)

                log("Recreated channel and consumers; wasClosed=${result.isClosed}; wasFailure=${result.isFailure}")

                // Retry posting the operation
                val secondResult = operations.trySend(op)
                if (!secondResult.isSuccess) {
                    throw Exception("Channel did not accept operation; isClosed=${secondResult.isClosed}; isFailure=${secondResult.isFailure}")
                }
            }

            log("Op #${hashCode} added")

            return op
        }
    }
    /**
     * Cancel all running tasks
     */
    suspend fun cancel() {
        // Cancelling the channel drops operations still buffered without running them, so their
        // flags stay unset. Unlike join, this does not take the mutex.
        log("--- Cancel called ---")
        // Cancel operations
        operations.cancel()

        // Cancel jobs
        jobs.forEach { it.cancel() }
        // Join until they are out
        jobs.joinAll()
        log("All consumers are out after cancelling.")
    }
    /**
     * Wait for all consumers to the current operation channel to all be finished.
     */
    suspend fun join() {
        mutex.withLock {
            log("--- Wait called ---")
            // Closing rather than cancelling lets consumers run everything already queued before
            // they exit.
            operations.close()
            jobs.joinAll()
            log("All consumers are out.")
        }
    }
}
