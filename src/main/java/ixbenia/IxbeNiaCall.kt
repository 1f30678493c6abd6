/*
 * Groups an OkHttp Call with a header map and a data string.
 */
package ixbenia

import okhttp3.Call

data class IxbeNiaCall(val call: Call, val headers: Map<String, String>, val data: String)
