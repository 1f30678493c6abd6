package consent.ui

/**
 * Holds the organization's id for the user (with its signature, see [TokenClaims]); null until the app sets
 * it. The API events and the sync call carry it.
 */
open class OrganizationUserRepository {
    open var userAuth: Identifiable? = null

    fun getAuthParams(): Identifiable? = userAuth
}
