/*
 * Three access states, which Moshi reads and writes by constant name without a generated adapter.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
internal enum class AccountFOAccessType {
    Disabled,
    Denied,
    Allowed
}
