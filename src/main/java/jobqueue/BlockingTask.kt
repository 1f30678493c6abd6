package jobqueue

import java.util.concurrent.Semaphore

/** An operation, running asynchronously, capable of using blocking APIs */
abstract class BlockingTask(
        private val completion: ((BlockingTask) -> Unit)?
) : Runnable {

    /** The resulting error, if finished */
    var error: Error? = null
        protected set
    /** Flag indicating if the task was interrupted */
    var isInterrupted = false
        private set
    /** Flag indicating if the task is running */
    private var running = false

    /** Execute the task */
    @Throws(InterruptedException::class)
    abstract fun execute(completion: (Error?) -> Unit)

    /** Wait for the work to be done, handling concurrency */
    private fun awaitCompletion() {
        // A thread that is already interrupted skips execute entirely, leaving error null.
        if (Thread.currentThread().isInterrupted) {
            isInterrupted = true
            return
        }

        // execute may call back from another thread; the semaphore blocks here until the callback
        // has stored the error.
        val s = Semaphore(0)
        try {
            this.execute { error ->
                this.error = error
                s.release()
            }
            s.acquire()
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }

        if (Thread.currentThread().isInterrupted) {
            isInterrupted = true
        }
    }

    override fun run() {
        running = false
        this.awaitCompletion()
        running = true
        // Called on the thread that ran the task, after error and isInterrupted are settled.
        completion?.invoke(this)
    }
}
