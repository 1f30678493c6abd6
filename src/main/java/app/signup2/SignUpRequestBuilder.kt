package app.signup2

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

/**
 * Every request here passes through applyAuth and then applyDefaults before the final build, so
 * all sign-up calls get the same auth and default handling.
 */
class SignUpRequestBuilder(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory,
) : SignUpRequestFactory {

    /**
     * Same registration/form path as buildSignUpRequest; GET here loads the form, POST there
     * submits it.
     */
    override fun buildFormRequest(): Request {
        val url = baseUrl.k()
            .b("registration")
            .b("form")
            .f()

        return routeService
            .createWithUrl(HttpMethod.GET.value, url, null)
            .let { routeService.applyAuth(it) }
            .let { routeService.applyDefaults(it) }
            .b()
    }

    override fun buildAccountConfirmationRequest(accountConfirmationDto: AccountConfirmationApiDTO): Request {
        val url = baseUrl.k()
            .b("registration")
            .b("email")
            .b("confirmation")
            .f()

        // The body is the DTO written as JSON with an adapter for exactly this class.
        val json = MoshiProvider.buildMoshi()
            .c(AccountConfirmationApiDTO::class.java)
            .f(accountConfirmationDto)
        // The declared type matches the JSON body and its UTF-8 encoding.
        val mediaType = MediaType.b("application/json; charset=utf-8")

        return routeService
            .createWithUrl(HttpMethod.POST.value, url, null)
            .i(RequestBody.c(json, mediaType))
            .let { routeService.applyAuth(it) }
            .let { routeService.applyDefaults(it) }
            .b()
    }

    override fun buildResendEmailRequest(resendEmailApiDTO: ResendEmailApiDTO): Request {
        val url = baseUrl.k()
            .b("registration")
            .b("email")
            .b("resend-activation")
            .f()

        val json = MoshiProvider.buildMoshi()
            .c(ResendEmailApiDTO::class.java)
            .f(resendEmailApiDTO)
        val mediaType = MediaType.b("application/json; charset=utf-8")
        
        return routeService
            .createWithUrl(HttpMethod.POST.value, url, null)
            .i(RequestBody.c(json, mediaType))
            .let { routeService.applyAuth(it) }
            .let { routeService.applyDefaults(it) }
            .b()
    }

    /**
     * POST to the same path that buildFormRequest reads with GET.
     */
    override fun buildSignUpRequest(signUpFields: FormRequestApiDTO): Request {
        val url = baseUrl.k()
            .b("registration")
            .b("form")
            .f()

        val json = MoshiProvider.buildMoshi()
            .c(FormRequestApiDTO::class.java)
            .f(signUpFields)
        val mediaType = MediaType.b("application/json; charset=utf-8")
        
        return routeService
            .createWithUrl(HttpMethod.POST.value, url, null)
            .i(RequestBody.c(json, mediaType))
            .let { routeService.applyAuth(it) }
            .let { routeService.applyDefaults(it) }
            .b()
    }
}
