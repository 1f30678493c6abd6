package consent

/**
 * Told by [ConsentManager] once the consent SDK is ready and again whenever the user's consent changes.
 */
interface ConsentListener {
    fun onConsentReady()
}
