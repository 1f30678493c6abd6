package app.locator

import app.core.ServiceLocator
import app.country.CountryListFetcher
import app.country.CountryNameFetcher
import app.files.AppStorage
import app.loader.MoshiProvider
import app.network.FileUserRepository
import app.signup.ActivateAccountUseCase
import app.signup.CountryRules
import app.signup.FormFieldsUseCase
import app.signup.ResendEmailUseCase
import app.signup.SignUpUseCase
import app.signup2.SignUpApi
import app.signup2.SignUpRepository
import app.signup2.SignUpRequestBuilder
import app.store.SignUpStore
import app.user.MainUserReader
import app.user.UserClearer
import app.user.UserSaver

// Lazily built sign-up, country and user dependencies.
object AccountServiceLocator {

    /**
     * All four use cases share the single store below, built on first access.
     */
    val resendEmailUseCase: ResendEmailUseCase by lazy { ResendEmailUseCase(store) }
    val getSignUpFieldsUseCase: FormFieldsUseCase by lazy { FormFieldsUseCase(store) }
    val signUpSubmitUseCase: SignUpUseCase by lazy { SignUpUseCase(store) }
    val activateAccountUseCase: ActivateAccountUseCase by lazy { ActivateAccountUseCase(store) }

    internal val shouldShowSignUpModalInfoUseCase: CountryRules by lazy { CountryRules() }
    /**
     * Both country fetchers take the region repository at their first access.
     */
    val getRegionsUseCase: CountryListFetcher by lazy { CountryListFetcher(ServiceLocator.regionRepositories.regionRepository) }
    val getPrefixByCountryUseCase: CountryNameFetcher by lazy { CountryNameFetcher(ServiceLocator.regionRepositories.regionRepository) }

    /**
     * lazy is synchronized by default, so store and signUpApi are built once even under concurrent
     * first access.
     */
    private val store: SignUpStore by lazy { SignUpStore(signUpApi) }

    private val signUpApi: SignUpApi by lazy {
        SignUpRepository(
            SignUpRequestBuilder(
                ServiceLocator.services.baseUrl,
                ServiceLocator.services.requestFactory
            ),
            ServiceLocator.services.requestExecutor
        )
    }

    /**
     * One repository instance is shared by the three user helpers.
     */
    private val userRepository: FileUserRepository by lazy {
        FileUserRepository(AppStorage.directories, MoshiProvider.buildMoshi())
    }

    val userClearer: UserClearer by lazy { UserClearer(userRepository) }
    val mainUserReader: MainUserReader by lazy { MainUserReader(userRepository) }
    val persistLoggedUserUseCase: UserSaver by lazy { UserSaver(userRepository) }
}
