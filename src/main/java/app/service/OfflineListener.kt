package app.service

interface OfflineListener {
    /**
     * Called by requestOffline with only the error. The response body is dropped.
     */
    fun onOffline(service: AccountService, error: Error?)
}
