/*
 * Turns ApiClient's callback calls into typed results. callWithCallback and listWithCallback send
 * a request and map a transport error or a missing body to an error. Otherwise they convert the
 * body with the client's converter, close the source and report either a value or an error.
 * awaitResult suspends on callWithCallback, and awaitList uses execute directly.
 */
package app.loader

import app.util.DescriptiveError
import app.util.UnknownError
import app.util.resumeResult
import okhttp3.Request
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T : Any?> ApiClient.awaitResult(request: Request, type: Class<T>): T = suspendCancellableCoroutine { result ->
    this.callWithCallback(request, type) { value, error ->
        result.resumeResult(value, error)
    }
}

fun<T : Any?> ApiClient.callWithCallback(request: Request, type: Class<T>, completion: (value: T?, error: Error?) -> (Unit)){
    this.send(request) { it, error->
        if (error != null) {
            completion(null, error)
            return@send
        }

        if(it == null){
            completion(null, UnknownError)
            return@send
        }

        it.use { source ->
            try {
                val value = this.converter.convert(type, source = source)
                // A null conversion result becomes UnknownError, even when T itself is nullable.
                if (value != null) {
                    completion(value, null)
                } else {
                    completion(null, UnknownError)
                }
            }catch (error: Error){
                completion(null, error)
            }catch (exception: Exception){
                completion(null, Error(exception))
            }
        }
    }
}

suspend fun <T : Any?> ApiClient.awaitList(request: Request, type: Class<T>): List<T>{
    // A null body skips the use block and falls through to the throw; use closes the source after
    // conversion.
    this.execute(request,)?.use {
        return this.converter.convertList(type, it)
    }
    throw DescriptiveError("Body is missing")
}

fun<T : Any?> ApiClient.listWithCallback(request: Request, type: Class<T>, completion: (values: List<T>?, error: Error?) -> (Unit)){
    this.send(request) { it, error->
        if (error != null) {
            completion(null, error)
            return@send
        }

        if(it == null){
            completion(null, UnknownError)
            return@send
        }

        it.use { source ->
            try {
                val values = this.converter.convertList(type, source)
                completion(values, null)
            }catch (error: Error){
                completion(null, error)
            }catch (exception: Exception){
                completion(null, Error(exception))
            }
        }
    }
}
