/*
 * Carries the email-change fields sent as JSON, copied from an EmailChangeRequest; only newEmail
 * may be null.
 */
package eu.fenrifen.connection.signup.network.api

import app.account2.EmailChangeRequest
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ResendEmailApiDTO(
    val currentEmail: String,
    val newEmail: String?,
    val userId: String,
    val accountUserId: String,
) {

    companion object {

        /**
         * Copies the four fields one to one and keeps a null newEmail as null.
         */
        fun fromModel(model: EmailChangeRequest): ResendEmailApiDTO {
            return ResendEmailApiDTO(
                currentEmail = model.currentEmail,
                newEmail = model.newEmail,
                userId = model.userId,
                accountUserId = model.accountUserId,
            )
        }
    }
}
