/*
 * Exposes the repository's current main user, asking the repository again on every read.
 */
package app.user

import eu.fenrifen.core.models.ModelMainUser
import app.userdata.UserRepository

class MainUserReader(private val repository: UserRepository) {

    val user: ModelMainUser get() = repository.currentUser()
}
