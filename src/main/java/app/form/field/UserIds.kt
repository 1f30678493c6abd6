/*
 * Pairs a user id with an account user id.
 */
package app.form.field

class UserIds(
    val userId: Int,
    val accountUserId: Int,
)
