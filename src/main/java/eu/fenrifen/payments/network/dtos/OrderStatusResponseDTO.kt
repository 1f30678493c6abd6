/*
 * Holds an order-status reply whose fields may be absent, and turns it into an OrderStatus only
 * when both are present.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.payment.model.OrderStatus

@JsonClass(generateAdapter = true)
data class OrderStatusResponseDTO(
  val id: String?,

  @Json(name = "is_paid")
  val isPaid: Boolean?,
) {
  fun toCompleteOrNull(): OrderStatus? = if(id != null && isPaid != null) {
    OrderStatus(id, isPaid)
  }else{
    null
  }
}
