/*
 * Receives the outcome of a home load, along with the loader that ran it.
 */
package app.home2

import eu.fenrifen.mbd.backend.models.ModelHome

interface HomeCallback {
    fun onHomeLoaded(service: HomeLoader, home: ModelHome?, error: Error?)
}
