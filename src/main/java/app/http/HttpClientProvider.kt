/*
 * Builds the app's OkHttpClient with every socket routed through SocketFactoryWrapper and a
 * 60-second call, connect, read and write timeout. Responses are cached in cacheDir up to 10 MiB,
 * and cookies are kept by a CookieManager that accepts all.
 */
package app.http

import okhttp3.OkHttpClient
import okhttp3.Cache
import okhttp3.JavaNetCookieJar
import java.io.File
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory

interface HttpClientProvider {

    companion object HttpClientFactory {
        /**
         * Each call creates a new CookieManager, so clients from separate calls share no cookies.
         */
        fun createClient(cacheDir: File): OkHttpClient =
            OkHttpClient.Builder()
            .socketFactory(SocketFactoryWrapper(SocketFactory.getDefault()))
            .callTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .cache(Cache(cacheDir, 10L * 1024 * 1024))
            .cookieJar(JavaNetCookieJar(CookieManager().apply { setCookiePolicy(CookiePolicy.ACCEPT_ALL) }))
            .build()
    }
}
