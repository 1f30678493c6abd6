package app.auth

import okhttp3.Request

/**
 * Returns Request like ClassifiedRepository and takes no listeners.
 */
interface AuthRepository {
    fun refreshToken(refreshToken: String): Request
    fun login(email: String, password: String): Request
    fun findCredentials(email: String): Request
}
