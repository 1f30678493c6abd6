/*
 * Maps string keys to button types; createEmpty returns an empty map.
 */
package app.buttons

class ButtonConfig(val buttons: Map<String, ButtonType>) {
    companion object {
        fun createEmpty(): ButtonConfig = ButtonConfig(mapOf())
    }
}
