/*
 * Immutable badge settings, each one null when it is not set.
 */
package app.badge

class BadgeStyle(
    val text: String?,
    val icon: Int?,
    val color: Int?,
    val backgroundColor: Int?
) {

    companion object
}
