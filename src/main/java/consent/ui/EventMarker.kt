package consent.ui

/**
 * An item of the purposes list (PurposeListAdapter2): a stable id and the kind of row it is shown as.
 */
interface EventMarker {
    val id: Long
    val type: ItemType

    enum class ItemType {
        Header,
        CategoryHeader,
        BulkAction,
        Category,
        Purpose,
        AdditionalDataProcessing,
        Footer
    }
}
