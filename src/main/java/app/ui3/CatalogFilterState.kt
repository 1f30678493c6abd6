package app.ui3

import app.catalog.BrandRepository
import app.catalog.ClassifiedTypeRepo
import app.catalog.LabelProvider
import app.core2.ServiceLocator
import insertion.description.InsertionDescriptionViewModel

/**
 * The default arguments resolve three repositories through ServiceLocator at construction, so pass
 * them explicitly to skip that lookup.
 */
class CatalogFilterState(
    private var viewModel: InsertionDescriptionViewModel? = null,
    private val brandRepo: BrandRepository = ServiceLocator.getAuthProvider().brandRepository,
    private val translationRepo: LabelProvider = ServiceLocator.getAuthProvider().translationRepository,
    private val catalogTypeRepo: ClassifiedTypeRepo = ServiceLocator.getAuthProvider().catalogTypeRepository
)
