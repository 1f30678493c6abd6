package app.http

interface AuthRetryListener {
    fun onAuthFailed()         // session refresh was rejected with HTTP 401
    /**
     * Called before the request that got the 401 is retried with the new token.
     */
    fun onTokenRefreshed(newToken: String) // receives the new user token after a successful refresh
}
