/*
 * Selects SpecView styling: bold grey header or plain white value row.
 */
package app.spec

enum class SpecType {
    SpecHeader, SpecValue
}
