package remote.service

/**
 * Source of data that reports the outcome of each fetch through a ServiceCallback. filenames are
 * the files each fetch writes; tags is the same list under the name the sync reads.
 */
interface ServiceFetcher
{
	val filenames: List<String>
	val tags: List<String> get() = filenames
	fun fetch(forceNetwork: Boolean, listener: ServiceCallback?)
}
