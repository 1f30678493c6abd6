// Stand-in for io.didomi.sdk.exceptions.DidomiNotReadyException of the consent SDK (not served by the Maven registry).
package io.didomi.sdk.exceptions

/**
 * Thrown by the SDK entry points that need the configuration before initialize has finished.
 */
class DidomiNotReadyException : Exception("Didomi SDK is not ready. Use the onReady callback to access this method.")
