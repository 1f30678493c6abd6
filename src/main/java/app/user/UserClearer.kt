/*
 * Gives callers a single call that clears the UserRepository.
 */
package app.user

import app.userdata.UserRepository

class UserClearer(private val repository: UserRepository) {

    fun clear() = repository.clear()
}
