/*
 * Text weights with their string codes; Normal is the default, and image cells use it.
 */
package app.classified.price

enum class FontWeight(val code: String) {
    Normal("normal"),
    Bold("bold");
    
    companion object {
        val defaultWeight: FontWeight = Normal
    }
}
