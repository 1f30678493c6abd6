package app.core

import app.catalog.ActivityDomainRepo
import app.catalog.BrandRepository
import app.catalog.ClassifiedTypeRepo
import app.catalog.CountryRepository
import app.catalog.CurrencyRepository
import app.catalog.HomeRubricRepository
import app.catalog.LabelProvider
import app.catalog.RubricRepository
import app.catalog.SessionStore

/**
 * Catalog repositories handed to ServiceLocator.registerRepos; reading ServiceLocator.repos before
 * that call throws.
 */
interface RepositoryProvider {

    val countryRepository: CountryRepository
    val classifiedTypeRepo: ClassifiedTypeRepo
    val homeRubricRepository: HomeRubricRepository
    val labelProvider: LabelProvider
    val activityDomainRepo: ActivityDomainRepo
    val sessionStore: SessionStore
    val brandRepository: BrandRepository
    val currencyRepository: CurrencyRepository
    val rubricRepository: RubricRepository
}
