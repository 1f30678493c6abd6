/*
 * Builds OkHttp Request objects for the contact endpoints, each from baseUrl plus fixed path
 * segments and any numeric ids. Every route starts from routeService.createWithUrl with GET or
 * POST. The POST routes serialize their message to UTF-8 JSON with a Moshi adapter and attach it
 * as the body. Each builder then passes through routeService.applyAuth and, depending on the
 * route, applyDefaults and withNoStore before build(). Getters build a fresh Request on every
 * read, and the class keeps no state beyond its two constructor values.
 */
package contact.api

import app.loader.MoshiProvider
import app.request.HttpMethod
import app.request.RequestFactory
import eu.fenrifen.contactus.models.ModelServiceMessage
import eu.fenrifen.contactus.network.dtos.ContactServiceMessageApiDTO
import eu.fenrifen.core.models.classified.ModelClassifiedMessage
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Builds the contact API network requests.
 */
class ContactApiClient(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory
) : ContactRouteProvider {
    /**
     * Resolves to GET user/contact-infos.json with auth, defaults and withNoStore(true), the same
     * request as contactUsRoute step for step, so the two stay equal only while both getters are
     * edited together.
     */
    override val serviceMessagesRoute: Request
        get() {
            val requestBuilder = routeService
                .createWithUrl(HttpMethod.GET.value, baseUrl.newBuilder()
                    .addPathSegment("user")
                    .addPathSegment("contact-infos.json")
                    .build(),
                    null
                )
            return routeService.applyAuth(requestBuilder)
                .let(routeService::applyDefaults)
                .let { routeService.withNoStore(it, true) }
                .build()
        }

    /**
     * POSTs to service/{serviceId}/contact.json; for example, serviceId 7 appends service, 7 and
     * contact.json to baseUrl. Unlike the GET routes, applyDefaults is not applied here.
     */
    override fun sendServiceMessage(serviceId: Int, message: ContactServiceMessageApiDTO): Request {
        val requestBuilder = routeService
            .createWithUrl(
                HttpMethod.POST.value,
                baseUrl.newBuilder()
                    .addPathSegment("service")
                    .addPathSegment(serviceId.toString())
                    .addPathSegment("contact.json")
                    .build(),
                null
            )
        // The JSON string is attached to the builder before applyAuth runs, so the request built
        // from the authorised builder carries the body.
        val messageBody = MoshiProvider.buildMoshi()
            .adapter(ContactServiceMessageApiDTO::class.java)
            .toJson(message)
        val jsonType = "application/json; charset=utf-8".toMediaType()
        requestBuilder.post(messageBody.toRequestBody(jsonType))
        return routeService.applyAuth(requestBuilder)
            .run { routeService.withNoStore(this, true) }
            .build()
    }

    override val contactUsRoute: Request
        get() {
            val requestBuilder = routeService
                .createWithUrl(HttpMethod.GET.value, baseUrl.newBuilder()
                    .addPathSegment("user")
                    .addPathSegment("contact-infos.json")
                    .build(),
                    null
                )
            return routeService.applyAuth(requestBuilder)
                .let(routeService::applyDefaults)
                .let { routeService.withNoStore(it, true) }
                .build()
        }

    /**
     * GET service/contact.json with auth and defaults only; it is the one GET route not passed
     * through withNoStore.
     */
    override val formDetailsRoute: Request
        get() {
            val httpURL =  baseUrl.newBuilder()
                .addPathSegment("service")
                .addPathSegment("contact.json")
                .build()
            val requestBuilder = routeService
                .createWithUrl(HttpMethod.GET.value, httpURL, null)
            return routeService.applyAuth(requestBuilder)
                .let(routeService::applyDefaults)
                .build()
        }

    /**
     * POSTs to dealer/{dealerId}/contact/{contactId}.json; with dealerId 5 and contactId 12, the
     * last two segments are contact and 12.json. This route and sendClassifiedMessage apply only
     * auth, with neither applyDefaults nor withNoStore.
     */
    override fun sendDealerMessage(
        dealerId: Int,
        contactId: Int,
        message: ModelClassifiedMessage
    ): Request {
        val requestBuilder = routeService
            .createWithUrl(
                HttpMethod.POST.value,
                baseUrl.newBuilder().addPathSegment("dealer")
                    .addPathSegment(dealerId.toString())
                    .addPathSegment("contact")
                    .addPathSegment("$contactId.json")
                    .build(),
                null
            )
        val messageBody = MoshiProvider.buildMoshi()
            .adapter(ModelClassifiedMessage::class.java)
            .toJson(message)
        val jsonType = "application/json; charset=utf-8".toMediaType()
        requestBuilder.post(messageBody.toRequestBody(jsonType))
        return routeService.applyAuth(requestBuilder)
            .build()
    }

    /**
     * Same shape as sendDealerMessage but under classified/{classifiedId}, with the message
     * serialized through the ModelClassifiedMessage adapter.
     */
    override fun sendClassifiedMessage(
        classifiedId: Int,
        contactId: Int,
        message: ModelClassifiedMessage
    ): Request {
        val requestBuilder = routeService
            .createWithUrl(
                HttpMethod.POST.value,
                baseUrl.newBuilder().addPathSegment("classified")
                    .addPathSegment(classifiedId.toString())
                    .addPathSegment("contact")
                    .addPathSegment("$contactId.json")
                    .build(),
                null
            )
        val messageBody = MoshiProvider.buildMoshi()
            .adapter(ModelClassifiedMessage::class.java)
            .toJson(message)
        val jsonType = "application/json; charset=utf-8".toMediaType()
        requestBuilder.post(messageBody.toRequestBody(jsonType))
        return routeService.applyAuth(requestBuilder)
            .build()
    }

    /**
     * Takes the service id from message.serviceId instead of a parameter and serializes the whole
     * ModelServiceMessage rather than the DTO, so the body follows that model's fields. The path
     * and the auth and withNoStore steps match sendServiceMessage.
     */
    override fun sendServiceMessageModel(message: ModelServiceMessage): Request {
        val requestBuilder = routeService
            .createWithUrl(
                HttpMethod.POST.value,
                baseUrl.newBuilder()
                    .addPathSegment("service")
                    .addPathSegment("${message.serviceId}")
                    .addPathSegment("contact.json")
                    .build(),
                null
            )
        val messageBody = MoshiProvider.buildMoshi()
            .adapter(ModelServiceMessage::class.java)
            .toJson(message)
        val jsonType = "application/json; charset=utf-8".toMediaType()
        requestBuilder.post(messageBody.toRequestBody(jsonType))
        return routeService.applyAuth(requestBuilder)
            .run { routeService.withNoStore(this, true) }
            .build()
    }
}
