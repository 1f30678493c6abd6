package home

/**
 * Used by [ApplicationsAdapter]
 */
fun interface OnApplicationClickListener {
    /**
     * Receives the position the tile was bound at. It is called only while the holder still sits
     * at that position.
     */
    fun onApplicationSelected(position: Int)
}
