/*
 * Builds the OkHttp request for each sign-up call under a fixed base URL. Each method appends path
 * segments to the base and gets a builder for the HTTP method from the RequestFactory. POST
 * requests get a JSON body. The builder then passes through the auth step and then the defaults
 * step before it is built. Bodies are serialised with a Moshi adapter for the matching DTO class.
 */
package app.signup2

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.HttpUrl
import eu.fenrifen.connection.signup.network.api.AccountConfirmationApiDTO
import eu.fenrifen.connection.signup.network.api.FormRequestApiDTO
import eu.fenrifen.connection.signup.network.api.ResendEmailApiDTO
import app.loader.MoshiProvider
import app.request.HttpMethod
import app.request.RequestFactory

class SignUpRequestBuilder(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory,
) : SignUpRequestFactory {

    /**
     * This path is shared with buildSignUpRequest; only the GET method separates loading the form
     * from submitting it. A base path of /api/ becomes /api/registration/form, because OkHttp
     * replaces an empty trailing segment instead of adding a double slash.
     */
    override fun buildFormRequest(): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("registration")
            .addPathSegment("form")
            .build()

        // No body is attached for a GET. Auth is applied before defaults, and each step takes and
        // returns the builder.
        return routeService
            .createWithUrl(HttpMethod.GET.value, url, emptyMap())
            .let { routeService.applyAuth(it) }
            .let { routeService.applyDefaults(it) }
            .build()
    }

    override fun buildAccountConfirmationRequest(accountConfirmationDto: AccountConfirmationApiDTO): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("registration")
            .addPathSegment("email")
            .addPathSegment("confirmation")
            .build()

        // MoshiProvider is asked for a Moshi instance on every call, and the adapter turns the DTO
        // into a JSON string.
        val json = MoshiProvider.buildMoshi()
            .adapter(AccountConfirmationApiDTO::class.java)
            .toJson(accountConfirmationDto)
        // The charset in the media type makes toRequestBody encode the JSON as UTF-8.
        val mediaType = "application/json; charset=utf-8".toMediaType()

        // The body is attached with post() before auth and defaults run, so the builder they
        // receive already carries the method and body.
        return routeService
            .createWithUrl(HttpMethod.POST.value, url, emptyMap())
            .post(json.toRequestBody(mediaType))
            .let { routeService.applyAuth(it) }
            .let { routeService.applyDefaults(it) }
            .build()
    }

    override fun buildResendEmailRequest(resendEmailApiDTO: ResendEmailApiDTO): Request {
        // This route ends in resend-activation and sits beside the confirmation route under
        // registration/email.
        val url = baseUrl.newBuilder()
            .addPathSegment("registration")
            .addPathSegment("email")
            .addPathSegment("resend-activation")
            .build()

        val json = MoshiProvider.buildMoshi()
            .adapter(ResendEmailApiDTO::class.java)
            .toJson(resendEmailApiDTO)
        val mediaType = "application/json; charset=utf-8".toMediaType()
        
        return routeService
            .createWithUrl(HttpMethod.POST.value, url, emptyMap())
            .post(json.toRequestBody(mediaType))
            .let { routeService.applyAuth(it) }
            .let { routeService.applyDefaults(it) }
            .build()
    }

    /**
     * Uses the same registration/form path as buildFormRequest, sent as a POST that carries the
     * filled-in fields.
     */
    override fun buildSignUpRequest(signUpFields: FormRequestApiDTO): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("registration")
            .addPathSegment("form")
            .build()

        val json = MoshiProvider.buildMoshi()
            .adapter(FormRequestApiDTO::class.java)
            .toJson(signUpFields)
        val mediaType = "application/json; charset=utf-8".toMediaType()
        
        return routeService
            .createWithUrl(HttpMethod.POST.value, url, emptyMap())
            .post(json.toRequestBody(mediaType))
            .let { routeService.applyAuth(it) }
            .let { routeService.applyDefaults(it) }
            .build()
    }
}
