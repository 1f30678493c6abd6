package app.auth

import dn.e0_2

/**
 * Returns e0_2 like ClassifiedRepository and takes no listeners.
 */
interface AuthRepository {
    fun refreshToken(refreshToken: String): e0_2
    fun login(email: String, password: String): e0_2
    fun findCredentials(email: String): e0_2
}
