/*
 * Gives access to the RegionRepository through the single property regionRepository.
 */
package app.core

import region.RegionRepository

interface RepositoriesHolder {

    val regionRepository: RegionRepository
}
