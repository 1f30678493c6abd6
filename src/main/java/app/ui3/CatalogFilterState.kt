/*
 * Holds an optional description view model and brand, label and catalog type repositories. By
 * default these come from the service locator's auth provider, but each can be passed in instead.
 */
package app.ui3

import app.catalog.BrandRepository
import app.catalog.ClassifiedTypeRepo
import app.catalog.LabelProvider
import app.core.ServiceLocator
import insertion.description.InsertionDescriptionViewModel

class CatalogFilterState(
    private var viewModel: InsertionDescriptionViewModel? = null,
    private val brandRepo: BrandRepository = ServiceLocator.authProvider.brandRepository,
    private val translationRepo: LabelProvider = ServiceLocator.authProvider.translationRepository,
    private val catalogTypeRepo: ClassifiedTypeRepo = ServiceLocator.authProvider.catalogTypeRepository
)
