/*
 * Wraps the carriers array, which stays null when the key is missing.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CarriersListApiDTO(
    val carriers: List<CarrierApiDTO>?,
)
