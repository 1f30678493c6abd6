/*
 * Defines the network contract the ApiCalls helpers build on: callback sends, a download, a send
 * that also returns the Response, and a suspending execute returning the raw body.
 */
package app.loader

import okhttp3.Request
import okhttp3.Response
import okio.BufferedSource
import java.io.File

interface ApiClient {
    fun download(request: Request, outputFile: File, completion: (error: Error?) -> (Unit))
    fun send(request: Request, completion: (source: BufferedSource?, error: Error?) -> (Unit))
    fun sendWithResponse(request: Request, completion: (response: Response?,source: BufferedSource?, error: Error?) -> (Unit))
    val converter: Converter
    suspend fun execute(request: Request): BufferedSource?

    interface Converter {
        // Turns a body into one object or a list.
        fun<T> convert(type: Class<T>, source: BufferedSource): T?
        fun<T> convertList(type: Class<T>, source: BufferedSource): List<T>
    }

}
