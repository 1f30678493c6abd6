package app.http

import dn.c0_2
import dn.c_2
import dn.z_2
import java.io.File
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory

interface HttpClientProvider {

    companion object HttpClientFactory {
        fun createClient(cacheDir: File): c0_2 =
            c0_2.a_2()
            .O(TaggingSocketFactory(SocketFactory.getDefault()))
            .f(60, TimeUnit.SECONDS)
            .g(60, TimeUnit.SECONDS)
            .N(60, TimeUnit.SECONDS)
            .P(60, TimeUnit.SECONDS)
            .e(c_2(cacheDir, 10L * 1024 * 1024))
            .i(z_2(CookieManager().apply { cookiePolicy = CookiePolicy.ACCEPT_ALL }))
            .d()
    }
}
