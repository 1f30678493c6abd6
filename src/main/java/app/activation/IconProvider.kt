/*
 * Supplies the catalog's four section icons, category, featured, all and latest, as drawable
 * resource descriptors. Each getter builds a new ImageDescriptor.IntDescriptor on every access
 * instead of holding one.
 */
package app.activation

import app.catalog.CatalogIconProvider
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ImageDescriptor

class IconProvider : CatalogIconProvider {
    override val categoryIcon: ImageDescriptor
        get() = ImageDescriptor.IntDescriptor(R.drawable.annonces_de_location)

    override val featuredIcon: ImageDescriptor
        get() = ImageDescriptor.IntDescriptor(R.drawable.dealer_icon)

    override val allIcon: ImageDescriptor
        get() = ImageDescriptor.IntDescriptor(R.drawable.ic_categories_comparator)

    override val latestIcon: ImageDescriptor
        get() = ImageDescriptor.IntDescriptor(R.drawable.annonces_de_recherche)
}
