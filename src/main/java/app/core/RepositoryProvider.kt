/*
 * Lists the catalog repositories that the app reads through one provider. Implementations supply
 * only the nine abstract properties. Every other property is a getter that returns one of those
 * nine, so all aliases of a repository always give the same object.
 */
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

interface RepositoryProvider {

    val brandRepository: BrandRepository
    /**
     * Backs classifiedTypeRepo and catalogTypeRepository. Their getters read this property on
     * every access and hold no copy, so a provider that returns a new object here changes both
     * aliases too.
     */
    val selraTixRepository: ClassifiedTypeRepo
    val currencyRepository: CurrencyRepository
    val countryRepository: CountryRepository
    val homeRubricRepository: HomeRubricRepository
    val rubricRepository: RubricRepository
    val translationRepository: LabelProvider
    val activityDomainRepository: ActivityDomainRepo
    val sessionRepository: SessionStore

    // Other names under which callers read the same repositories.
    val classifiedTypeRepo: ClassifiedTypeRepo get() = selraTixRepository
    /**
     * Read through the interface, this gives the same instance as classifiedTypeRepo.
     */
    val catalogTypeRepository: ClassifiedTypeRepo get() = selraTixRepository
    /**
     * currencies and currency both forward to currencyRepository on each read.
     */
    val currencies: CurrencyRepository get() = currencyRepository
    val currency: CurrencyRepository get() = currencyRepository
    val countries: CountryRepository get() = countryRepository
    /**
     * rubricRepo and rubrics both return rubricRepository, which is separate from
     * homeRubricRepository, and homeRubricRepository has no alias.
     */
    val rubricRepo: RubricRepository get() = rubricRepository
    val rubrics: RubricRepository get() = rubricRepository
    val activityDomains: ActivityDomainRepo get() = activityDomainRepository
    val domains: ActivityDomainRepo get() = activityDomainRepository
    /**
     * All five session names below resolve to sessionRepository, so a session read through any of
     * them uses the same store.
     */
    val sessionStore: SessionStore get() = sessionRepository
    val sessionRepo: SessionStore get() = sessionRepository
    val sessionManager: SessionStore get() = sessionRepository
    val session: SessionStore get() = sessionRepository
    val sessions: SessionStore get() = sessionRepository
    /**
     * Every name from here to the end returns translationRepository typed as LabelProvider,
     * whatever the name suggests. No alias wraps it or converts it to another type.
     */
    val labelProvider: LabelProvider get() = translationRepository
    val labels: LabelProvider get() = translationRepository
    val translations: LabelProvider get() = translationRepository
    val translationRepo: LabelProvider get() = translationRepository
    val translationSource: LabelProvider get() = translationRepository
    val labelSource: LabelProvider get() = translationRepository
    val textResource: LabelProvider get() = translationRepository
    val texts: LabelProvider get() = translationRepository
    val localizations: LabelProvider get() = translationRepository
    val labelRepository: LabelProvider get() = translationRepository
    val language: LabelProvider get() = translationRepository
    val languageRepository: LabelProvider get() = translationRepository
    val currentLabels: LabelProvider get() = translationRepository
    val languageCode: LabelProvider get() = translationRepository
    val locale: LabelProvider get() = translationRepository
    val prefs: LabelProvider get() = translationRepository
}
