/*
 * Refreshing only increments the Counter, suspending until that call finishes.
 */
package app.dealers

import app.counter.Counter

class RepositoryRefresher(private val repositoryImpl: Counter) {
  suspend fun refresh() {
    repositoryImpl.increment()
  }
}
