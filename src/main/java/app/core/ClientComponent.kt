package app.core

import pushclient.RemoteDataLoader

/**
 * Posts or deletes at a full URL with the given headers; completion gets the HTTP status, or -1
 * when nothing could be sent or the call failed.
 */
interface ClientComponent : RemoteDataLoader {
    override fun postUrl(url: String, headers: Map<String, String>, completion: (Int) -> Unit)
    override fun deleteUrl(url: String, headers: Map<String, String>, completion: (Int) -> Unit)
}
