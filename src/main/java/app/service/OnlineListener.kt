package app.service

interface OnlineListener {
    /**
     * Called by requestOnline with only the error. The response body is dropped.
     */
    fun onOnline(service: AccountService, error: Error?)
}
