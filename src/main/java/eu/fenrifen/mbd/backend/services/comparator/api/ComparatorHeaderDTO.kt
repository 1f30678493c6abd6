/*
 * Holds one comparator header read from JSON, where picture, price, favorite and the account_users
 * list may be absent or null, and turns it into an AccountSummary.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.classified.category.AccountSummary
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelUserWrapper

@JsonClass(generateAdapter = true)
data class ComparatorHeaderDTO(
    val id: Int,
    val title: String,

    val accountId: Int,

    val displayHt: Boolean,
    val currencyCode: String,
    val picture: ImageDescriptor?,
    val price: Float?,
    val currencySymbol: String,

    val favorite: Boolean?,

    @Json(name = "account_users")
    val accountUsers: List<ModelUserWrapper>?
) {

    /**
     * Copies each field across; a null favorite becomes false and a null user list becomes an
     * empty list, so only picture and price can stay null.
     */
    fun toAccountSummary(): AccountSummary =
        AccountSummary(
            id = id,
            title = title,
            accountId = accountId,
            displayHt = displayHt,
            currencyCode = currencyCode,
            picture = picture,
            price = price,
            currencySymbol = currencySymbol,
            favorite = favorite ?: false,
            accountUsers = accountUsers ?: listOf()
        )

}
