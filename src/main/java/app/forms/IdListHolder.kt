/*
 * Holds a list of integer ids together with a Long timestamp.
 */
package app.forms

interface IdListHolder {
    val ids: List<Int>
    val timestamp: Long
}
