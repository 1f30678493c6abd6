/*
 * Horizontal alignment values, each with a lowercase code; Left is the default.
 */
package app.classified.price

enum class ParameterItemAlign(val code: String) {
    Left("left"),
    Center("center"),
    Right("right");

    companion object {
        val default = Left
    }
}
