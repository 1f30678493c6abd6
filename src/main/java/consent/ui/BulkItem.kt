/*
 * One checkable row: a mutable checked flag plus optional title and subtitle.
 */
package consent.ui

data class BulkItem(
    var isChecked: Boolean,
    val title: String?,
    val subTitle: String?
)
