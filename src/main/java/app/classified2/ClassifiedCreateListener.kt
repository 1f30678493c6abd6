/*
 * Delivers ClassifiedService create and update results as a nullable ClassifiedCreated plus a
 * nullable Error.
 */
package app.classified2

import app.classified.model.ClassifiedCreated

interface ClassifiedCreateListener {
    fun onClassifiedCreated(service: ClassifiedService, createdClassified: ClassifiedCreated?, error: Error?)
}
