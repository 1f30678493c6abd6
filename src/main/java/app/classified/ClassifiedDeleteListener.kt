package app.classified

interface ClassifiedDeleteListener {

    /**
     * Receives the id of the ad that was just deleted.
     */
    fun onAdDeleted(id: Int)
}
