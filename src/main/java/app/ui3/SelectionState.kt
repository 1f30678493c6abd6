/*
 * Names four selection states: unselected, selected, validated, cannot-select.
 */
package app.ui3

enum class SelectionState {
    Unselected,Selected,Validated,CantSelect
}
