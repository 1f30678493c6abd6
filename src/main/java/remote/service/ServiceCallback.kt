/*
 * Reports a fetch outcome: the fetcher and a nullable Error.
 */
package remote.service

interface ServiceCallback
{
	fun onResult(service: ServiceFetcher, error: Error?)
}
