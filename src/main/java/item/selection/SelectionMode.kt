/*
 * Single or multiple selection; SelectionState starts in Single mode.
 */
package item.selection

enum class SelectionMode {
    Single,
    Multiple
}
