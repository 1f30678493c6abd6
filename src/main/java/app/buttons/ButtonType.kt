/*
 * Two button kinds, Primary and Secondary, used as ButtonConfig map values.
 */
package app.buttons

enum class ButtonType {
    Primary,
    Secondary,
}
