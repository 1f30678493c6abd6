package app.user

import eu.fenrifen.core.models.ModelMainUser
import app.userdata.UserRepository

class UserSaver(private val repository: UserRepository) {

    /**
     * Saving is delegated to the repository.
     */
    fun save(user: ModelMainUser) = repository.save(user)
}
