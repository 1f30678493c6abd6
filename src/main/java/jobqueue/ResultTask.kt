package jobqueue

import java.util.concurrent.Semaphore

/** A blocking task that also output a value */
internal class ResultTask<Output>(
    block: (((Output?, Error?) -> Unit) -> Unit),
    completion: ((BlockingTask) -> Unit)? = null
) : BlockingTask(completion) {
    /** The resulting output, if available */
    var result: Output? = null
        private set

    /** The work producing the output */
    private var block: (((Output?, Error?) -> Unit) -> Unit)? = block

    @Throws(InterruptedException::class)
    override fun execute(completion: ((Error?) -> Unit)) {
        if (this.isInterrupted)
            return

        // block may call back on another thread; this waits until it has.
        val s = Semaphore(0)
        block?.invoke { res, error ->
            result = res
            // result is stored before the release, so it is visible once acquire returns.
            s.release()
            completion(error)
        }
        s.acquire()
        if (this.isInterrupted)
            return

    }
}
