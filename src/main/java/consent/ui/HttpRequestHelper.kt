package consent.ui

import io.didomi.sdk.Log
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLConnection

/**
 * A helper class used to perform HTTP calls.
 */
open class HttpRequestHelper(private val userAgentRepository: UserAgent) {
    /**
     * Create a reader on the connection's input stream (or error stream for failed calls).
     */
    private fun openReader(connection: HttpURLConnection): BufferedReader? {
        return try {
            // Reading responseCode sends the request, so a POST body has to be written before this
            // point.
            val statusCode = connection.responseCode
            // Statuses 200 to 399 read the normal stream; any other status reads the error stream.
            val inputStream = if (statusCode in 200..399) {
                connection.inputStream
            } else {
                connection.errorStream
            }
            BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192)
        } catch (e: IOException) {
            Log.e("Error opening HTTP connection", e)
            null
        }
    }

    /**
     * timeout is in milliseconds and bounds both connecting and each read; an ifModifiedSince of 0
     * or less sends no If-Modified-Since header.
     */
    private fun doCall(method: String, urlRaw: String, content: ByteArray?, listener: ConsentListener, timeout: Int = 30000, ifModifiedSince: Long = 0L) {
        // Read API response
        try {
            val url = URL(urlRaw)
            val connection = url.openConnection()
            // URLs with other schemes open other connection types and are reported as an error
            // with no body.
            if (connection !is HttpURLConnection) {
                Log.e("Invalid connection type : $connection")
                notifyError(listener, null)
                return
            }
            connection.connectTimeout = timeout
            connection.readTimeout = timeout
            connection.requestMethod = method

            // specify user-agent
            connection.setRequestProperty("User-agent", userAgentRepository.userAgent)
            connection.setRequestProperty("Content-Type", "application/json")

            if (ifModifiedSince > 0) {
                connection.setRequestProperty("If-Modified-Since", TimeUtils.toHttpDate(ifModifiedSince))
            }

            // Only POST writes a body, and a null content writes none.
            if (method == "POST") {
                content?.let { writeBody(connection, it) }
            }

            // Open the reader
            val bufferedReader = openReader(connection)

            if (bufferedReader == null) {
                // Stop here, we cannot continue
                notifyError(listener, null)
                return
            }

            // Read the response
            val response = bufferedReader.use { it.readText() }
            // HttpURLConnection keeps the first status it read, so this matches the one openReader
            // used.
            val responseCode = connection.responseCode

            // Check response code
            if (responseCode in 200..399) {
                // Use response for the callback
                notifySuccess(listener, response)
            } else {
                notifyError(listener, response)
            }
        } catch (malformedUrlException: MalformedURLException) {
            Log.e("URL is malformed", malformedUrlException)
            notifyError(listener, null)
        } catch (ioException: IOException) {
            Log.e("Error opening HTTP connection", ioException)
            notifyError(listener, null)
        } catch (otherException: Exception) {
            Log.e("Error sending the HTTP request", otherException)
            notifyError(listener, null)
        }
    }

    private fun writeBody(connection: URLConnection, body: ByteArray) {
        // doOutput must be true before outputStream is requested, or the connection refuses to
        // open it.
        connection.doOutput = true
        val outputStream: OutputStream = connection.outputStream
        outputStream.write(body)
        outputStream.flush()
        outputStream.close()
    }

    /**
     * Call the API at [urlRaw] using POST method, with given [content] and [timeout].
     * The result of the call is used to call [listener]'s callbacks when the HTTP call is complete.
     */
    open fun doPostCall(urlRaw: String, content: String, listener: ConsentListener, timeout: Int = 30000) {
        // Kotlin's toByteArray encodes the body as UTF-8.
        val byteContent = content.toByteArray()
        doCall("POST", urlRaw, byteContent, listener, timeout)
    }

    /**
     * Call the API at [urlRaw] using GET method, with given [timeout].
     * The result of the call is used to call [listener]'s callbacks when the HTTP call is complete.
     */
    open fun doGetCall(urlRaw: String, listener: ConsentListener, timeout: Int = 30000, ifModifiedSince: Long = 0L) {
        doCall("GET", urlRaw, null, listener, timeout, ifModifiedSince)
    }

    /**
     * Parse an error JSON response and notify the corresponding [listener]'s callbacks
     */
    private fun parseErrorResponse(listener: JsonConsentListener, response: String?) {
        try {
            // A null, blank or unparseable error body reaches the listener as null.
            val jsonObject = if (response.isNullOrBlank()) null else JSONObject(response)
            listener.applyConfigJson(jsonObject)
        } catch (e: Exception) {
            // Unsupported JSON format: Log it but ignore the error and continue gracefully
            Log.e("Cannot parse JSON error response", e)
            listener.applyConfigJson(null)
        }
    }

    /**
     * Notify an error by calling listener's callbacks
     */
    private fun notifyError(listener: ConsentListener, response: String?) {
        // Text listeners get "Unknown error" when no body was read; other listener types get no
        // callback.
        when (listener) {
            is ConsentTextListener -> listener.onDescriptionChanged(response ?: "Unknown error")
            is JsonConsentListener -> parseErrorResponse(listener, response)
        }
    }

    /**
     * Parse a successful JSON response and notify the corresponding [listener]'s callbacks
     */
    private fun parseResponse(listener: JsonConsentListener, response: String) {
        try {
            // A blank or unparseable success body becomes an empty object, so applyPreferencesJson
            // never receives null.
            val jsonObject = if (response.isBlank()) JSONObject() else JSONObject(response)
            listener.applyPreferencesJson(jsonObject)
        } catch (e: Exception) {
            // Unsupported JSON format: Log it but ignore the error and continue gracefully
            Log.e("Cannot parse JSON response", e)
            listener.applyPreferencesJson(JSONObject())
        }
    }

    /**
     * Notify success by calling listener's callbacks
     */
    private fun notifySuccess(listener: ConsentListener, response: String) {
        when (listener) {
            is ConsentTextListener -> listener.onTitleChanged(response)
            is JsonConsentListener -> parseResponse(listener, response)
        }
    }
}
