package app.user

import eu.fenrifen.core.models.ModelMainUser
import app.userdata.UserRepository

class UserPredicate(private val repository: UserRepository) {

    /**
     * Membership is decided by the repository.
     */
    fun containsUser(user: ModelMainUser) = repository.contains(user)
}
