// Stand-in for Retrofit's coroutine call adapter (com.jakewharton.retrofit2.adapter.kotlin.coroutines), which
// is not among the build's dependencies: written from its caller (DPServiceManager).
package com.jakewharton.retrofit2.adapter.kotlin.coroutines

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** Lets a service method return Deferred<T>: the call starts at once and the Deferred completes with its body. */
class CoroutineCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Deferred::class.java) return null
        require(returnType is ParameterizedType) { "Deferred return type must be parameterized as Deferred<Foo>" }
        return BodyCallAdapter<Any>(getParameterUpperBound(0, returnType))
    }

    private class BodyCallAdapter<T>(private val responseType: Type) : CallAdapter<T, Deferred<T>> {
        override fun responseType(): Type = responseType

        override fun adapt(call: Call<T>): Deferred<T> {
            val deferred = CompletableDeferred<T>()
            deferred.invokeOnCompletion { if (deferred.isCancelled) call.cancel() }
            call.enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    deferred.completeExceptionally(t)
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    val body = response.body()
                    if (response.isSuccessful && body != null) deferred.complete(body)
                    else deferred.completeExceptionally(HttpException(response))
                }
            })
            return deferred
        }
    }
}
