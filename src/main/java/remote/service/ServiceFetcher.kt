package remote.service

/**
 * Source of data that reports the outcome of each fetch through a ServiceCallback.
 */
interface ServiceFetcher
{
	fun getTags() : List<String>
	fun fetch(forceNetwork: Boolean, callback: ServiceCallback)
}
