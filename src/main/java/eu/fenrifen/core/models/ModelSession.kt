/*
 * Holds a signed-in user's session and derives from it the selected account, its pro flag, its
 * activity domain and its insertion permission.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ClassifiedInsertionGrantType

@JsonClass(generateAdapter = true)
class ModelSession(
    @Json(name = "selected_user_id") val selectedAccountId: Int,
    @Json(name = "main_user") val mainUser: ModelMainUser,
    val token: String,
    @Json(name = "model_contact_us") var contactUs: ModelContactUs?
) {

    /**
     * Computed once at construction. It is null when no account user has selectedAccountId, which
     * makes accountEnabled false and accountId null.
     */
    val selectedAccount = mainUser.accountUsers.firstOrNull { it.id == selectedAccountId }

    val accountEnabled = selectedAccount?.account?.isPro == true

    val accountId = selectedAccount?.account?.activityDomainID

    /**
     * Evaluated on each read: a missing account or grant type counts as Disabled, Denied stays
     * Denied, and every other value becomes Allowed.
     */
    val insertionGrantType: ClassifiedInsertionGrantType
        get() = selectedAccount?.account?.classifiedInsertionGrantType.let {
            when {
                it == null -> ClassifiedInsertionGrantType.Disabled
                it == ClassifiedInsertionGrantType.Disabled -> ClassifiedInsertionGrantType.Disabled
                it == ClassifiedInsertionGrantType.Denied -> ClassifiedInsertionGrantType.Denied
                else -> ClassifiedInsertionGrantType.Allowed
            }
        }


    /**
     * Builds a new session, so the derived values above are recomputed from the same user and id.
     */
    fun withToken(newToken: String) = ModelSession(
        selectedAccountId, mainUser, newToken, contactUs
    )
}
