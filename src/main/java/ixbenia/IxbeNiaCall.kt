package ixbenia

import network.NetworkCall

/**
 * Bundles a network call with its header map and data string.
 */
data class IxbeNiaCall(val call: NetworkCall, val headers: Map<String, String>, val data: String)
