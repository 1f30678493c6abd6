/*
 * Builds authenticated HTTP requests for the order payment endpoints and runs them through the
 * ApiClient. Each public suspend method calls one private builder, awaits a typed DTO with
 * awaitResult and maps it to a model. Every builder follows the same order: createWithPath, an
 * optional Moshi-serialized JSON body, then applyAuth, then applyDefaults on the result, then
 * build. Only finishOrder turns an HTTP error into a returned result; the other methods let
 * exceptions from awaitResult reach the caller.
 */
package app.payment.order

import app.loader.ApiClient
import app.loader.ApiError
import app.loader.MoshiProvider
import app.loader.awaitResult
import app.payment.model.MelrarexSdkConfig
import app.payment.model.OrderStatus
import app.payment.model.PaymentMethod
import app.payment.model.PaymentOperationResult
import app.payment.model.TvaUpdated
import app.payments.mapping.toDto
import app.request.HttpMethod
import app.request.RequestFactory
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import eu.fenrifen.payments.models.MelrarexSdkConfigType
import eu.fenrifen.payments.network.dtos.AddressHolderDTO
import eu.fenrifen.payments.network.dtos.MelrarexSdkConfigResponseDTO
import eu.fenrifen.payments.network.dtos.FinishOrderRequestDTO
import eu.fenrifen.payments.network.dtos.FinishOrderResponseDTO
import eu.fenrifen.payments.network.dtos.OrderStatusResponseDTO
import eu.fenrifen.payments.network.dtos.UpdateTvaRequestDTO
import eu.fenrifen.payments.network.dtos.UpdateTvaResponseDTO
import java.io.ByteArrayInputStream
import com.squareup.moshi.Types
import okio.buffer
import okio.source

class OrderPaymentService(
    private val dataLoader: ApiClient,
    private val routes: RequestFactory
) {

    /**
     * Both branches carry the same DTO type: Success holds a parsed success body, and Error holds
     * an HTTP error body that parsed into that DTO.
     */
    sealed class FinishResult {
        class Success(val dto: FinishOrderResponseDTO) : FinishResult()
        class Error(val dto: FinishOrderResponseDTO) : FinishResult()
    }

    companion object {
        /**
         * Shared by every JSON body; because the charset is declared, toRequestBody encodes the
         * string as UTF-8.
         */
        private val jsonMediaType = "application/json; charset=utf-8".toMediaType()
    }

    private fun buildFinishRequest(
        orderId: String,
        paymentMode: PaymentMethod,
        paymentOperationResult: PaymentOperationResult?,
        addressId: String,
        isForCreation: Boolean,
        isClassifiedJourney: Boolean,
        classifiedId: Int
    ): Request {
        val builder = routes.createWithPath(
            method = HttpMethod.POST.value,
            path = listOf("order", orderId, "finish").joinToString("/"),
            urlParameters = null
        )

        val moshi = MoshiProvider.buildMoshi()
        // paymentInfos is null when no operation result is given, and a non-numeric addressId such
        // as "abc" yields a null idAddress instead of throwing.
        val json = moshi
            .adapter(FinishOrderRequestDTO::class.java)
            .toJson(
                FinishOrderRequestDTO(
                    isClassifiedJourney = isClassifiedJourney,
                    isForCreation = isForCreation,
                    paymentModeId = when (paymentMode) {
                        PaymentMethod.BankTransfer -> 2
                        PaymentMethod.Card -> 1
                    },
                    paymentInfos = paymentOperationResult?.toDto(),
                    address = AddressHolderDTO(idAddress = addressId.toIntOrNull()),
                    classifiedId = classifiedId
                )
            )

        builder.post(
            json.toRequestBody(jsonMediaType)
        )

        // applyAuth runs first, and applyDefaults then receives the builder it returns.
        return routes.applyDefaults(routes.applyAuth(builder))
            .build()
    }

    private fun buildMelrarexSdkRequest(type: MelrarexSdkConfigType): Request {
        val builder = routes.createWithPath(
            method = HttpMethod.POST.value,
            path = "melrarex/sdk",
            urlParameters = null
        )

        val moshi = MoshiProvider.buildMoshi()
        // Map::class alone loses its type arguments at runtime, so the full Map<String,
        // MelrarexSdkConfigType> type is built to get an adapter that writes each value with the
        // enum's adapter.
        val mapType = Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            MelrarexSdkConfigType::class.java
        )
        // The body is a single-key object whose "type" value is written by Moshi's adapter for
        // MelrarexSdkConfigType.
        val json = moshi.adapter<Map<String, MelrarexSdkConfigType>>(mapType).toJson(
            mapOf("type" to type)
        )

        builder.post(json.toRequestBody(jsonMediaType))

        return routes.applyDefaults(routes.applyAuth(builder))
            .build()
    }

    private fun buildOrderStatusRequest(orderId: String): Request {
        // A GET with no body, sent to "order/status/{orderId}", for example "order/status/42".
        val builder = routes.createWithPath(
            method = HttpMethod.GET.value,
            path = listOf("order", "status", orderId).joinToString("/"),
            urlParameters = null
        )

        return routes.applyDefaults(routes.applyAuth(builder))
            .build()
    }

    /**
     * orderId is an Int here, while the finish request takes it as a String.
     */
    private fun buildTvaRequest(number: String, orderId: Int, classifiedId: Int): Request {
        val builder = routes.createWithPath(
            method = HttpMethod.POST.value,
            path = "tva/save",
            urlParameters = null
        )

        val moshi = MoshiProvider.buildMoshi()
        val json = moshi
            .adapter(UpdateTvaRequestDTO::class.java)
            .toJson(
                UpdateTvaRequestDTO(
                    number = number,
                    idOrder = orderId,
                    idClassified = classifiedId
                )
            )

        builder.post(json.toRequestBody(jsonMediaType))

        return routes.applyDefaults(routes.applyAuth(builder))
            .build()
    }

    suspend fun finishOrder(
        orderId: String,
        paymentMode: PaymentMethod,
        paymentOperationResult: PaymentOperationResult?,
        addressId: String,
        isForCreation: Boolean,
        isClassifiedJourney: Boolean,
        classifiedId: Int
    ): FinishResult {
        // Request building is inside the try as well, so an exception thrown there goes through
        // the same cause check as a network failure.
        return try {
            val request = buildFinishRequest(
                orderId = orderId,
                paymentMode = paymentMode,
                paymentOperationResult = paymentOperationResult,
                addressId = addressId,
                isForCreation = isForCreation,
                isClassifiedJourney = isClassifiedJourney,
                classifiedId = classifiedId
            )
            val dto = dataLoader.awaitResult(request, FinishOrderResponseDTO::class.java)
            FinishResult.Success(dto)
        } catch (e: Exception) {
            // An HTTP error body is parsed as a FinishOrderResponseDTO too
            val httpError = e.cause as? ApiError.HttpError ?: throw e
            // The error description is turned back into UTF-8 bytes and wrapped as a buffered okio
            // source, because the converter reads from a source and not from a string.
            val stream = ByteArrayInputStream(httpError.description.toByteArray())
            val rawResponse = stream.source().buffer()
            // If the converter returns null, the original exception is rethrown and no Error
            // result is produced.
            val errorBody = dataLoader.converter.convert(FinishOrderResponseDTO::class.java, rawResponse) ?: throw e
            FinishResult.Error(errorBody)
        }
    }

    suspend fun fetchMelrarexSdkConfig(type: MelrarexSdkConfigType): MelrarexSdkConfig {
        val request = buildMelrarexSdkRequest(type)
        // Unlike finishOrder, a failure here is not caught, so HTTP errors reach the caller as
        // exceptions.
        val dto = dataLoader.awaitResult(request, MelrarexSdkConfigResponseDTO::class.java)
        return dto.toSdkConfig()
    }

    suspend fun fetchOrderStatus(orderId: String): OrderStatus? {
        val request = buildOrderStatusRequest(orderId)
        val dto = dataLoader.awaitResult(request, OrderStatusResponseDTO::class.java)
        // The return type is nullable, so callers must handle null when toCompleteOrNull produces
        // no status.
        return dto.toCompleteOrNull()
    }

    suspend fun updateTva(tvaNumber: String, orderId: Int, classifiedId: Int): TvaUpdated {
        val request = buildTvaRequest(tvaNumber, orderId, classifiedId)
        // The explicit type states that awaitResult returns a non-null DTO, and that DTO is then
        // mapped with toTvaUpdated.
        val dto: UpdateTvaResponseDTO =
            dataLoader.awaitResult(request, UpdateTvaResponseDTO::class.java)
        return dto.toTvaUpdated()
    }
}
