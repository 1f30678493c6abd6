package app.classified

interface ClassifiedDeleteListener {

    /**
     * Receives the id of the ad whose deletion is to be confirmed.
     */
    fun onDeleteRequested(id: Int)
}
