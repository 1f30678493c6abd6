package app.dealers

import app.counter.Counter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class CountdownTrigger(
  private val repository: Counter,
  coroutineScope: CoroutineScope,
  private val delayMillis: Long = 0L,
  private val targetValue: Int = 2,
) {
  val trigger = CompletableDeferred<Unit>()

  init {
    // Once the count reaches the target value, wait for the delay, stop collecting and complete the trigger
    coroutineScope.launch {
      repository.count.collectLatest {
        if (it == targetValue) {
          // collectLatest cancels this wait when a new count arrives, so it completes only if no
          // other value interrupts.
          delay(delayMillis)
          // This stops only the launched collector, not the given scope. It does not suspend, so
          // the next line still runs.
          cancel()
          trigger.complete(Unit)
        }
      }
    }
  }
}
