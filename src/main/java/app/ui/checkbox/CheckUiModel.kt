/*
 * Holds row text and checked state; empty() gives blank text, unchecked.
 */
package app.ui.checkbox

class CheckUiModel(val text: String, val isChecked: Boolean) {
    companion object {
        fun empty(): CheckUiModel = CheckUiModel("", false)
    }
}
