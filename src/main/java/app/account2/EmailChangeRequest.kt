/*
 * Carries a user id, an account user id, the current email and a nullable new email.
 */
package app.account2

class EmailChangeRequest(
    val currentEmail: String,
    val newEmail: String?,
    val userId: String,
    val accountUserId: String
)
