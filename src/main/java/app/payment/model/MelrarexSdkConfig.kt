package app.payment.model

/**
 * Settings for the Melrarex payment SDK: an API key pair, a descriptor and endpoint URLs.
 */
data class MelrarexSdkConfig(
    val apiKeyId: String,
    val apiKey: String,
    val descriptor: String,
    val directUrl: String,
    val redirectUrl: String,
    val hostedFieldsUrl: String,
)
