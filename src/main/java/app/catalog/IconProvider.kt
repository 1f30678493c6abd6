package app.catalog

import eu.fenrifen.core.models.ImageDescriptor

/**
 * Icons used by the synthetic rubrics built in RubricRepository's companion.
 */
interface IconProvider {
    val categoryIcon: ImageDescriptor
    val featuredIcon: ImageDescriptor
    val allIcon: ImageDescriptor
    val latestIcon: ImageDescriptor
}

/** The name under which the icon implementations refer to IconProvider. */
typealias CatalogIconProvider = IconProvider
