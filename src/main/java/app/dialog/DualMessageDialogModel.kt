/*
 * Holds two title-and-text pairs plus a button label; empty() builds one with all five fields
 * blank.
 */
package app.dialog

class DualMessageDialogModel(
    val title: String,
    val text: String,
    val title2: String,
    val text2: String,
    val buttonText: String,
) {
    companion object {
        fun empty(): DualMessageDialogModel {
            return DualMessageDialogModel("", "", "", "", "")
        }
    }
}
