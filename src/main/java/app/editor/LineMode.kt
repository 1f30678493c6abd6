/*
 * Two line modes; fromValue maps 0 and 1 to them and any other integer to null.
 */
package app.editor

enum class LineMode {
    SingleLine,
    MultiLine;

    companion object {
        fun fromValue(value: Int): LineMode? = when (value) {
            0 -> SingleLine
            1 -> MultiLine
            else -> null
        }
    }
}
