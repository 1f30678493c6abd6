/*
 * Exposes a form as an ordered list of its FormField entries.
 */
package form

interface Form {
    val fields: List<FormField>
}
