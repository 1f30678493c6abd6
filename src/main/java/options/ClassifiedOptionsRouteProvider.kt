package options

import dn.a0_2
import dn.e0_2
import dn.f0_2
import dn.x_2
import eu.fenrifen.core.models.classified.ModelClassifiedOptionsDraft
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft
import app.loader.MoshiProvider
import app.request.HttpMethod
import app.request.RequestFactory

class ClassifiedOptionsRouteProvider(
    private val baseUrl: x_2,
    private val routeService: RequestFactory,
) : DraftRouteProvider {
    /**
     * Builds a POST to options/list.json under the base URL, carrying the draft as a JSON body.
     */
    override fun getOptionsRoute(draft: ModelClassifiedDraft): e0_2 {
        val optionsDraft = ModelClassifiedOptionsDraft(draft)
        val requestBuilder = routeService.createWithUrl(
            HttpMethod.POST.value,
            baseUrl.k()
                .b("options")
                .b("list.json")
                .f(),
            null
        )
        // The draft is wrapped in ModelClassifiedOptionsDraft and encoded with Moshi before being
        // sent as UTF-8 JSON.
        val adapter = MoshiProvider.buildMoshi().c(ModelClassifiedOptionsDraft::class.java)
        val json = adapter.f(optionsDraft)
        val requestBody = f0_2.a.c(json, a0_2.g.b("application/json; charset=utf-8"))
        requestBuilder.i(requestBody)
        // The body is set first, then auth, then defaults, and only then is the request built.
        val authorizedBuilder = routeService.applyAuth(requestBuilder)
        return routeService.applyDefaults(authorizedBuilder).b()
    }
}
