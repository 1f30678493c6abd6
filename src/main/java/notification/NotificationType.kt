/*
 * Notification kinds, with the string codes that incoming alert payload types are compared
 * against.
 */
package notification

enum class NotificationType(val code: String) {
    Alert(code = "alert"),
    AccountConfirmation(code = "accountConfirmation"),
    Message(code = "message");
}
