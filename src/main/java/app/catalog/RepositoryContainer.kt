/*
 * Bundles nine repository instances supplied by the caller and exposes each one unchanged through
 * RepositoryProvider. Consumers then need only one object.
 */
package app.catalog

import app.core.RepositoryProvider

class RepositoryContainer(
    brandRepo: BrandRepository,
    selraTixRepo: ClassifiedTypeRepo,
    currencyRepo: CurrencyRepository,
    countryRepo: CountryRepository,
    homeRubricRepo: HomeRubricRepository,
    rubricRepo: RubricRepository,
    translationRepo: LabelProvider,
    activityDomainRepo: ActivityDomainRepo,
    sessionRepo: SessionStore,
) : RepositoryProvider {
    /**
     * Each property holds the exact reference passed to the constructor. Nothing is created or
     * wrapped here, so the caller decides how instances are shared and how long they live.
     */
    override val brandRepository: BrandRepository = brandRepo
    override val selraTixRepository: ClassifiedTypeRepo = selraTixRepo
    override val currencyRepository: CurrencyRepository = currencyRepo
    override val countryRepository: CountryRepository = countryRepo
    override val homeRubricRepository: HomeRubricRepository = homeRubricRepo
    override val rubricRepository: RubricRepository = rubricRepo
    override val translationRepository: LabelProvider = translationRepo
    override val activityDomainRepository: ActivityDomainRepo = activityDomainRepo
    override  val sessionRepository: SessionStore = sessionRepo
}
