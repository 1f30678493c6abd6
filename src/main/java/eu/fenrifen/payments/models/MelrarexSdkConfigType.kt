package eu.fenrifen.payments.models

import com.squareup.moshi.Json

/**
 * What the payment SDK configuration is asked for (the "type" of melrarex/sdk).
 */
enum class MelrarexSdkConfigType {
    @Json(name = "classified")
    Classified,
}
