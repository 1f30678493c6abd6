package app.signup2

import dn.a0_2
import dn.e0_2
import dn.f0_2
import dn.x_2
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
    private val baseUrl: x_2,
    private val routeService: RequestFactory,
) : SignUpRequestFactory {

    /**
     * Same registration/form path as buildSignUpRequest; GET here loads the form, POST there
     * submits it.
     */
    override fun buildFormRequest(): e0_2 {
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

    override fun buildAccountConfirmationRequest(accountConfirmationDto: AccountConfirmationApiDTO): e0_2 {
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
        val mediaType = a0_2.b("application/json; charset=utf-8")

        return routeService
            .createWithUrl(HttpMethod.POST.value, url, null)
            .i(f0_2.c(json, mediaType))
            .let { routeService.applyAuth(it) }
            .let { routeService.applyDefaults(it) }
            .b()
    }

    override fun buildResendEmailRequest(resendEmailApiDTO: ResendEmailApiDTO): e0_2 {
        val url = baseUrl.k()
            .b("registration")
            .b("email")
            .b("resend-activation")
            .f()

        val json = MoshiProvider.buildMoshi()
            .c(ResendEmailApiDTO::class.java)
            .f(resendEmailApiDTO)
        val mediaType = a0_2.b("application/json; charset=utf-8")
        
        return routeService
            .createWithUrl(HttpMethod.POST.value, url, null)
            .i(f0_2.c(json, mediaType))
            .let { routeService.applyAuth(it) }
            .let { routeService.applyDefaults(it) }
            .b()
    }

    /**
     * POST to the same path that buildFormRequest reads with GET.
     */
    override fun buildSignUpRequest(signUpFields: FormRequestApiDTO): e0_2 {
        val url = baseUrl.k()
            .b("registration")
            .b("form")
            .f()

        val json = MoshiProvider.buildMoshi()
            .c(FormRequestApiDTO::class.java)
            .f(signUpFields)
        val mediaType = a0_2.b("application/json; charset=utf-8")
        
        return routeService
            .createWithUrl(HttpMethod.POST.value, url, null)
            .i(f0_2.c(json, mediaType))
            .let { routeService.applyAuth(it) }
            .let { routeService.applyDefaults(it) }
            .b()
    }
}
