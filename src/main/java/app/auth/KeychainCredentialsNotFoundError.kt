/*
 * A single shared Error instance with a fixed message for missing keychain credentials.
 */
package app.auth

object KeychainCredentialsNotFoundError : Error("Keychain credentials not found")
