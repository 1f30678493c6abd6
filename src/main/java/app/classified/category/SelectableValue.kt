/*
 * Contract for a choosable value with nullable code, label and text.
 */
package app.classified.category

interface SelectableValue {
    val code: String?
    val label: String?
    val text: String?
}
