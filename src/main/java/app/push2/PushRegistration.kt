package app.push2

/**
 * unregisterDevice takes no token, so it acts on whatever registration the implementation kept.
 */
interface PushRegistration {
    /** Register a new push notification token */
    fun registerDevice(userId: String, deviceToken: String)

    /** Unregister same push notification token */
    fun unregisterDevice()
}
