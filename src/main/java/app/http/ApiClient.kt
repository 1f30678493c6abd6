/*
 * Runs HTTP calls on OkHttp's asynchronous queue. Callback results are posted to the main thread,
 * while the suspending execute resumes its coroutine directly from OkHttp's callback. postUrl and
 * deleteUrl build bodiless requests and go through sendWithResponse, which shares the answer
 * helper with send to buffer the body and close the response; download streams the body into a
 * file instead. Unsuccessful responses become errors in toError, which tries to decode the body as
 * a ModelApiResponse with the injected converter. The OkHttpClient is replaced by
 * customizeOkHttpClient and addRetrier, so only calls created afterwards use the new client.
 */
package app.http

import android.os.Handler
import android.os.Looper
import app.core.ClientComponent
import app.loader.ApiError
import app.loader.ApiClient as ThreadSafeHttpClient
import app.loader.ApiClient.Converter
import app.request.HttpMethod
import app.util.DescriptiveError
import app.util.isSuccess
import app.util.resumeResult
import eu.fenrifen.networking.ModelApiResponse
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSource
import okio.buffer
import okio.sink
import okio.source

class HttpApiClient(cacheDir: File, private val decoder: Converter) : ThreadSafeHttpClient, ClientComponent {
    /**
     * Reassigned by customizeOkHttpClient, and each new call reads whichever client is current.
     */
    private var httpClient: OkHttpClient = HttpClientProvider.createClient(cacheDir)

    /** The callers set their screens' state from the answers, so each answer is handed to them on the main thread. */
    private val mainThread = Handler(Looper.getMainLooper())

    override fun postUrl(url: String, headers: Map<String, String>, completion: (Int) -> Unit) {
        // OkHttp's Request.Builder rejects a POST without a body, so an empty JSON body is sent.
        val data = "".toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        // An unparsable URL reports -1 at once on the caller's thread, and no request is made.
        val url = url.toHttpUrlOrNull() ?: return completion(-1)
        val request = Request.Builder().url(url).method(HttpMethod.POST.value, data)
        for ((k, v) in headers) {
            request.addHeader(k, v)
        }
        // The response is null whenever answer reported an error, so a 404 reaches completion as
        // -1 rather than 404; -1 also covers network failures.
        sendWithResponse(request.build()) { response: Response?, _, _ ->
            completion(response?.code ?: -1)
        }
    }

    override fun deleteUrl(url: String, headers: Map<String, String>, completion: (Int) -> Unit) {
        val data = "".toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        // As in postUrl, a bad URL completes with -1 synchronously.
        val url = url.toHttpUrlOrNull() ?: return completion(-1)
        val request = Request.Builder().url(url).method(HttpMethod.DELETE.value, data)
        for ((k, v) in headers) {
            request.addHeader(k, v)
        }
        sendWithResponse(request.build()) { response: Response?, _, _ ->
            completion(response?.code ?: -1)
        }
    }

    override fun download(request: Request, outputFile: File, completion: (Error?) -> Unit) {
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) { mainThread.post { completion(Error(e)) } }

            override fun onResponse(call: Call, response: Response) {
                // On success the body is streamed to the file rather than buffered; otherwise the
                // error is read and the body closed.
                val error = try { if (response.isSuccess()) {
                    val okio = response.body?.source()
                    val sink = outputFile.sink().buffer()
                    if (okio != null) {
                        // Both the body source and the file sink are closed even if writeAll
                        // throws; that IOException is caught below, the response closed, and an
                        // Error returned.
                        okio.use { sink.use { it.writeAll(okio) } }
                        null
                    } else DescriptiveError("Failed to pipe!")
                } else response.toError().also { response.body?.close() } } catch (e: IOException) { response.close(); Error(e) }
                mainThread.post { completion(error) }
            }
        })
    }

    override fun send(request: Request, completion: (BufferedSource?, Error?) -> Unit) {
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) { mainThread.post { completion(null, Error(e)) } }

            override fun onResponse(call: Call, response: Response) = response.answer(completion)
        })

    }

    override fun sendWithResponse(
        request: Request,
        completion: (Response?, BufferedSource?, Error?) -> Unit,
    ) {
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) { mainThread.post { completion(null, null, Error(e)) } }

            override fun onResponse(call: Call, response: Response) =
                // As in send; the response's headers stay readable.
                response.answer { source, error -> completion(response.takeIf { error == null }, source, error) }
        })

    }

    override suspend fun execute(request: Request): BufferedSource? = suspendCancellableCoroutine { cont ->
        val call = httpClient.newCall(request)
        // Cancelling the coroutine cancels the underlying call.
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                cont.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccess())
                    // The live body source is returned unbuffered, so the response stays open
                    // until the caller closes it, and resumption happens on OkHttp's thread.
                    return cont.resume(response.body?.source())
                val error = try { response.toError() } catch (e: IOException) { response.close(); return cont.resumeWithException(e) }
                cont.resumeResult(null, error)
            }
        })
    }

    override val converter: Converter
        get() = decoder

    /**
     * The block receives the current client and its result becomes the client; calls already
     * enqueued keep the old one.
     */
    fun customizeOkHttpClient(block: OkHttpClient.() -> OkHttpClient) {
        httpClient = httpClient.block()
    }

    fun addRetrier(retrier: AuthRetryInterceptor) {
        // The retrier answers 401 responses as the client's authenticator; a later call replaces it.
        customizeOkHttpClient { newBuilder().authenticator(retrier).build() }
    }

    /**
     * Reads the body into memory (or the error) on the HTTP client's thread, closes the response,
     * and hands the answer to [completion] on the main thread.
     */
    private fun Response.answer(completion: (BufferedSource?, Error?) -> Unit) {
        val (source, error) = try {
            // The whole body is copied into an in-memory Buffer so the response can be closed
            // below and the data still read later on the main thread.
            if (isSuccess()) Pair(body?.source()?.let { Buffer().apply { writeAll(it) } }, null) else Pair(null, toError())
        } catch (e: IOException) {
            Pair(null, Error(e))
        }
        body?.close()
        mainThread.post { completion(source, error) }
    }

    private fun Response.toError(): Error? {
        if (this.isSuccessful) {
            // A 204 is turned into an HttpError with an empty message; any other successful code
            // yields no error.
            if (this.code == 204) return ApiError.HttpError(this.code, "")
            return null
        }
        // Without a body only the status is reported, e.g. "Invalid response: 502".
        val body = this.body?.source() ?: return DescriptiveError("Invalid response: ${this.code}")
        return body.use { source ->
            val string = source.readString(Charsets.UTF_8)
            // Parse from a copy so the raw text is still available when parsing fails.
            val byteStream = ByteArrayInputStream(string.toByteArray(Charsets.UTF_8))
            val buffered = byteStream.source().buffer()
            val message: ModelApiResponse = try {
                // Any failure here, including a null result tripping !!, falls back to the raw
                // text: a 500 whose body is "oops" gives HttpError(500, "oops").
                converter.convert(ModelApiResponse::class.java, buffered)!!
            } catch (e: Exception) {
                return@use ApiError.HttpError(this.code, string)
            }
            // A decoded inner code takes priority, producing a ValidationError keyed by that code
            // rather than by the HTTP status.
            if (message.message.code != null)
                ApiError.ValidationError(message.message.code!!, message.message.message)
            else
                ApiError.HttpError(
                    this.code,
                    message.message.message
                )
        }
    }
}
