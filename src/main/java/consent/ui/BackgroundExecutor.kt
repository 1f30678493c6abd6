/*
 * Runs submitted tasks off the caller's thread on one shared thread pool, which is created lazily
 * on the first execute call.
 */
package consent.ui

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object BackgroundExecutor {

    private val executor by lazy {
        ThreadPoolExecutor(1, 2, 30, TimeUnit.MINUTES, LinkedBlockingQueue())
    }

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }
}
