// Stand-in for io.didomi.sdk.user.UserAuthWithHashParams and UserAuthWithEncryptionParams of the consent SDK
// (not served by the Maven registry).
package io.didomi.sdk.user

import consent.ui.TokenClaims
import kotlinx.parcelize.Parcelize

/** An organization user id signed with a hash (salt and digest). */
@Parcelize
data class UserAuthWithHashParams(
    private val id: String,
    private val algorithm: String,
    private val secretId: String,
    val digest: String,
    val salt: String? = null,
    private val expiration: Long? = null
) : TokenClaims {
    override fun getId() = id
    override fun getAlgorithm() = algorithm
    override fun getSecretId() = secretId
    override fun getExpiration() = expiration
}

/** An organization user id encrypted with an initialization vector. */
@Parcelize
data class UserAuthWithEncryptionParams(
    private val id: String,
    private val algorithm: String,
    private val secretId: String,
    val initializationVector: String,
    private val expiration: Long? = null
) : TokenClaims {
    override fun getId() = id
    override fun getAlgorithm() = algorithm
    override fun getSecretId() = secretId
    override fun getExpiration() = expiration
}
