/*
 * Holds the user and account ids returned after sign-up confirmation and maps them to UserIds,
 * user id first.
 */
package eu.fenrifen.connection.signup.network.api

import app.form.field.UserIds

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SignUpConfirmationResponseApiDTO(
  private val userId: Int,
  private val accountUserId: Int,
) {
  fun getAccountUserId(): Int = accountUserId

  fun getUserId(): Int = userId

  fun toDomainModel(): UserIds = UserIds(getUserId(), getAccountUserId())
}
