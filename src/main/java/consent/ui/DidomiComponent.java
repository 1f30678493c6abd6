/*
 * Hand-wired dependency graph for the consent SDK. Builder.build fills in default modules and
 * constructs the component, whose initialize turns each module into a Provider field in dependency
 * order. Most providers are wrapped in DoubleCheck.of. deviceLocationResolver and apiEventFactory
 * are left bare, and the NoticeViewModel, LogoViewModel and BitmapLoader are built with new on
 * each use. Each public inject method forwards to a private helper that pulls values from these
 * providers and writes them into the target through its static injector class. The private
 * constructor runs initialize before the component can be returned, so every provider is set
 * before any inject call.
 */
package consent.ui;

import android.content.Context;
import android.content.SharedPreferences;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.DidomiInitializeParameters;
import io.didomi.sdk.vendors.ctv.TVPreferencesDialogActivity;

import injection.internal.DoubleCheck;
import injection.internal.Preconditions;

import javax.inject.Provider;

public final class DidomiComponent implements DidomiInjector {
  /**
   * None of these fields is final because they are assigned in initialize, not in the constructor
   * body. Each is written once there and never reassigned.
   */
  private Provider<VendorSyncer> vendorSyncer;

  private Provider<PurposesPreferencesViewModel> purposesPreferencesViewModel;

  /**
   * The most widely injected view model. ConsentItemFragment, VendorsFragment, VendorListFragment,
   * DisclosuresFragment, DetailFragment and the TV activity take it, as do the five fragments
   * injected through TvVendorDetailsFragmentInjector or TvDataProcessingFragmentInjector.
   */
  private Provider<VendorDetailViewModel> vendorDetailViewModel;

  /**
   * Injected only into AdditionalDataProcessingDialog.
   */
  private Provider<PurposeDetailViewModel> purposeDetailViewModel;

  private Provider<PurposesViewModel> purposesViewModel;

  /**
   * Injected only into DataProcessingFragment, alongside purposesPreferencesViewModel.
   */
  private Provider<DataProcessingModel> dataProcessingModel;

  private Provider<VendorDataStorageViewModel> vendorDataStorageViewModel;

  /**
   * Injected only into UserInfoDialog.
   */
  private Provider<UserInformationViewModel> userInformationViewModel;

  /**
   * VendorDetailFragment and VendorsBottomSheet take this binding as their model, not
   * vendorDetailViewModel.
   */
  private Provider<VendorConsentViewModel> vendorConsentViewModel;

  /**
   * Shared by VendorListFragment and DisclosuresFragment as their disclosures model.
   */
  private Provider<DeviceStorageDescription> deviceStorageDescription;

  /**
   * Comes from ConsentEnvironment. Most of the Android-facing bindings below take this provider.
   */
  private Provider<Context> context;

  /**
   * Comes from InitDependencies. It feeds contextHelper and configurationRepository and is also
   * set directly on Didomi.
   */
  private Provider<DidomiInitializeParameters> initializeParameters;

  private Provider<SdkConfig> contextHelper;

  /**
   * Built by ServiceFactory from the context. remoteFilesHelper, countryHelper and apiEventQueue
   * take it.
   */
  private Provider<ConnectivityReceiver> connectivityHelper;

  /**
   * Comes from InitDependencies. httpRequestHelper and apiEventFactory take it.
   */
  private Provider<UserAgent> userAgent;

  /**
   * Built by ServiceFactory from userAgent. It feeds remoteFilesHelper, countryHelper,
   * apiEventQueue and userSyncManager.
   */
  private Provider<HttpRequestHelper> httpRequestHelper;

  private Provider<RemoteFileCache> remoteFilesHelper;

  /**
   * The most shared input: almost every repository and view model below takes it.
   */
  private Provider<ConfigurationRepository> configurationRepository;

  /**
   * Comes from ConsentEnvironment. consentRepository and userRepository are built from it, and
   * Didomi receives it directly.
   */
  private Provider<SharedPreferences> sharedPreferences;

  private Provider<LocalizedResources> resourcesHelper;

  private Provider<LocalizedTexts> languagesHelper;

  private Provider<ConsentVendorRegistry> vendorRepository;

  /**
   * The ConsentStringStore built by ConsentViewFactory. It is passed into consentRepository and
   * set on Didomi's tcfRepository field.
   */
  private Provider<ConsentStringStore> tcfRepository;

  private Provider<ConsentManager> consentRepository;

  /**
   * Comes from InitDependencies. apiEventFactory and userSyncManager take it.
   */
  private Provider<OrganizationUserRepository> organizationUserRepository;

  private Provider<UserIdStore> userRepository;

  private Provider<DeviceLocationResolver> deviceLocationResolver;

  private Provider<CountryHelper> countryHelper;

  /**
   * Bare factory (see initialize); apiEventQueue is the only binding that holds this provider.
   */
  private Provider<ApiEventFactory> apiEventFactory;

  private Provider<ApiEventQueue> apiEventQueue;

  private Provider<LocaleChangeReceiver> localeChangeReceiver;

  private Provider<EventDispatcher> eventsRepository;

  /**
   * Set on Didomi's syncRepository field. No view model takes it.
   */
  private Provider<UserSyncManager> userSyncManager;

  private Provider<UIStateRepository> uiStateRepository;

  /**
   * The ConsentVisibilityController. It is injected into many dialogs and fragments next to their
   * model, and into Didomi.
   */
  private Provider<ConsentVisibilityController> uiProvider;

  /**
   * The ConsentSelection from ComponentFactory, shared by the purposes and vendor view models.
   */
  private Provider<ConsentSelection> userChoicesInfoProvider;

  /**
   * Private, so instances come only from Builder.build. That method fills in default modules and
   * passes the three inputs that have no default through Preconditions.checkSet before this runs.
   */
  private DidomiComponent(ConnectivityAwareEventsFactory connectivityAwareEventsFactoryParam,
      ServiceFactory serviceFactoryParam, ConsentEnvironment consentEnvironmentParam,
      InitDependencies initDependenciesParam, ConsentViewFactory consentViewFactoryParam,
      ConfigurationRepositoryFactory configurationRepositoryFactoryParam,
      ConsentRepositoryFactory consentRepositoryFactoryParam,
      EventsRepositoryHolder eventsRepositoryHolder,
      ComponentFactory componentFactoryParam, UserSyncManagerFactory userSyncManagerFactoryParam) {

    // All wiring happens in this one call. Afterwards the component keeps no module fields of its
    // own, only the Provider fields built from them.
    initialize(connectivityAwareEventsFactoryParam, serviceFactoryParam, consentEnvironmentParam, initDependenciesParam, consentViewFactoryParam, configurationRepositoryFactoryParam, consentRepositoryFactoryParam, eventsRepositoryHolder, componentFactoryParam, userSyncManagerFactoryParam);

  }

  /**
   * Returns an empty Builder. Its build() supplies the defaults and checks the required inputs.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order is a dependency order. Each create() receives the current value of the fields
   * it names, so a field must be assigned above any line that passes it, or that factory would be
   * handed null. For example, contextHelper takes context and initializeParameters, which are
   * assigned on the two lines directly above it.
   */
  private void initialize(final ConnectivityAwareEventsFactory connectivityAwareEventsFactoryParam,
      final ServiceFactory serviceFactoryParam, final ConsentEnvironment consentEnvironmentParam,
      final InitDependencies initDependenciesParam,
      final ConsentViewFactory consentViewFactoryParam,
      final ConfigurationRepositoryFactory configurationRepositoryFactoryParam,
      final ConsentRepositoryFactory consentRepositoryFactoryParam,
      final EventsRepositoryHolder eventsRepositoryHolder,
      final ComponentFactory componentFactoryParam,
      final UserSyncManagerFactory userSyncManagerFactoryParam) {
    // Context and sharedPreferences both come from ConsentEnvironment, which is one of the three
    // builder inputs without a default.
    this.context = DoubleCheck.of(ContextProvider.create(consentEnvironmentParam));
    this.initializeParameters = DoubleCheck.of(ParametersProvider.create(initDependenciesParam));
    this.contextHelper = DoubleCheck.of(ContextHelperFactory.create(serviceFactoryParam, context, initializeParameters));
    this.connectivityHelper = DoubleCheck.of(ConnectivityReceiverProvider.create(serviceFactoryParam, context));
    this.userAgent = DoubleCheck.of(UserAgentProvider.create(initDependenciesParam));
    this.httpRequestHelper = DoubleCheck.of(HttpRequestHelperProvider.create(serviceFactoryParam, userAgent));
    // DispatcherModule.create() is called separately for each of the three bindings that take it:
    // remoteFilesHelper, apiEventQueue and userSyncManager.
    this.remoteFilesHelper = DoubleCheck.of(RemoteFileCacheProvider.create(serviceFactoryParam, context, connectivityHelper, httpRequestHelper, DispatcherModule.create()));
    // Needs remoteFilesHelper, which in turn needs connectivityHelper and httpRequestHelper, so
    // all three are assigned above.
    this.configurationRepository = DoubleCheck.of(ConfigurationRepositoryProvider.create(configurationRepositoryFactoryParam, context, contextHelper, initializeParameters, remoteFilesHelper));
    this.sharedPreferences = DoubleCheck.of(SharedPreferencesProvider.create(consentEnvironmentParam));
    this.resourcesHelper = DoubleCheck.of(ResourcesHelperFactory.create(serviceFactoryParam, context));
    // languagesHelper needs configurationRepository and resourcesHelper, assigned just above.
    // vendorRepository and consentRepository below take it in turn.
    this.languagesHelper = DoubleCheck.of(LanguagesHelperFactory.create(configurationRepository, resourcesHelper));
    this.vendorRepository = DoubleCheck.of(ConsentVendorRegistryProvider.create(consentViewFactoryParam, configurationRepository, languagesHelper));
    this.tcfRepository = DoubleCheck.of(ConsentStringProvider.create(consentViewFactoryParam, configurationRepository));
    // Takes five bindings already assigned above: sharedPreferences, vendorRepository,
    // configurationRepository, tcfRepository and languagesHelper.
    this.consentRepository = DoubleCheck.of(ConsentManagerProvider.create(consentRepositoryFactoryParam, sharedPreferences, vendorRepository, configurationRepository, tcfRepository, languagesHelper));
    this.organizationUserRepository = DoubleCheck.of(RepositoryProvider.create(initDependenciesParam));
    // Built from sharedPreferences alone. vendorSyncer, apiEventFactory and
    // userInformationViewModel take it.
    this.userRepository = DoubleCheck.of(PreferencesStoreFactory.create(sharedPreferences));
    // This one is not passed through DoubleCheck.of. DeviceLocationResolverProvider.get() builds a new
    // DeviceLocationResolver on every call, and countryHelper's factory receives it with that
    // behaviour.
    this.deviceLocationResolver = DeviceLocationResolverProvider.create(context);
    // Of its four inputs, deviceLocationResolver is the only unwrapped one.
    this.countryHelper = DoubleCheck.of(CountryHelperProvider.create(configurationRepository, connectivityHelper, httpRequestHelper, deviceLocationResolver));
    // This one is also used without DoubleCheck.of, unlike its neighbours. apiEventQueue is the only
    // binding below that takes it.
    this.apiEventFactory = ApiEventFactoryProvider.create(configurationRepository, consentRepository, organizationUserRepository, userAgent, userRepository, contextHelper, countryHelper);
    // Needs the bare apiEventFactory, so it must stay below that assignment.
    this.apiEventQueue = DoubleCheck.of(ApiEventQueueFactory.create(connectivityAwareEventsFactoryParam, apiEventFactory, connectivityHelper, contextHelper, httpRequestHelper, DispatcherModule.create()));
    this.localeChangeReceiver = DoubleCheck.of(LocaleChangeReceiverProvider.create(consentEnvironmentParam));
    this.eventsRepository = DoubleCheck.of(EventDispatcherProvider.create(eventsRepositoryHolder));
    // Takes eight inputs, including apiEventQueue and eventsRepository. Both must therefore be
    // assigned before this line.
    this.userSyncManager = DoubleCheck.of(UserSyncManagerProvider.create(userSyncManagerFactoryParam, configurationRepository, httpRequestHelper, consentRepository, apiEventQueue, eventsRepository, organizationUserRepository, DispatcherModule.create()));
    // Comes from ConsentViewFactory. Only LogoViewModel and Didomi use it.
    this.uiStateRepository = DoubleCheck.of(UiStateProvider.create(consentViewFactoryParam));
    // Built from ComponentFactory and contextHelper.
    this.uiProvider = DoubleCheck.of(ConsentVisibilityControllerProvider.create(componentFactoryParam, contextHelper));
    // Needs configurationRepository, languagesHelper, resourcesHelper and vendorRepository.
    this.deviceStorageDescription = DoubleCheck.of(DeviceStorageDescriptionProvider.create(configurationRepository, languagesHelper, resourcesHelper, vendorRepository));
    // userChoicesInfoProvider and vendorSyncer are needed by the view-model
    // factories that follow, so these two lines must stay above them.
    this.userChoicesInfoProvider = DoubleCheck.of(ConsentSelectionProvider.create(componentFactoryParam));
    // Combines consentRepository, userRepository and vendorRepository. Didomi receives it in its
    // userStatusRepository field.
    this.vendorSyncer = DoubleCheck.of(VendorSyncerFactory.create(consentRepository, userRepository, vendorRepository));
    // purposesPreferencesViewModel and purposesViewModel receive the same eleven providers in the
    // same order, through different factories.
    this.purposesPreferencesViewModel = DoubleCheck.of(PurposesPreferencesViewModelProvider.create(apiEventQueue, configurationRepository, consentRepository, contextHelper, eventsRepository, languagesHelper, resourcesHelper, userChoicesInfoProvider, vendorSyncer, uiProvider, vendorRepository));
    // vendorDetailViewModel and vendorConsentViewModel receive the same seven providers, through
    // different factories.
    this.vendorDetailViewModel = DoubleCheck.of(VendorDetailViewModelProvider.create(apiEventQueue, configurationRepository, eventsRepository, languagesHelper, resourcesHelper, userChoicesInfoProvider, vendorRepository));
    // purposeDetailViewModel and dataProcessingModel receive the same three providers.
    this.purposeDetailViewModel = DoubleCheck.of(PurposeDetailViewModelProvider.create(configurationRepository, eventsRepository, languagesHelper));
    this.purposesViewModel = DoubleCheck.of(PurposesViewModelFactory.create(apiEventQueue, configurationRepository, consentRepository, contextHelper, eventsRepository, languagesHelper, resourcesHelper, userChoicesInfoProvider, vendorSyncer, uiProvider, vendorRepository));
    this.dataProcessingModel = DoubleCheck.of(DataProcessingModelProvider.create(configurationRepository, eventsRepository, languagesHelper));
    this.vendorDataStorageViewModel = DoubleCheck.of(VendorDataStorageViewModelProvider.create(configurationRepository, languagesHelper, resourcesHelper, vendorRepository));
    this.userInformationViewModel = DoubleCheck.of(UserInformationViewModelProvider.create(configurationRepository, consentRepository, contextHelper, languagesHelper, userRepository));
    this.vendorConsentViewModel = DoubleCheck.of(VendorConsentViewModelProvider.create(apiEventQueue, configurationRepository, eventsRepository, languagesHelper, resourcesHelper, userChoicesInfoProvider, vendorRepository));
  }

  /**
   * Each public inject method forwards to the private helper named after its parameter type.
   */
  @Override
  public void inject(Didomi didomi) {
    injectDidomi(didomi);
  }

  @Override
  public void inject(ConsentPopupFragment fragment) {
    // The private helpers return the instance they filled, but every public inject method discards
    // it.
    injectConsentPopupFragment(fragment);
  }

  @Override
  public void inject(DetailFragment fragment) {
    injectDetailFragment(fragment);
  }

  @Override
  public void inject(DisclosuresFragment fragment) {
    injectDisclosuresFragment(fragment);
  }

  @Override
  public void inject(UserInfoDialog fragment) {
    injectUserInfoDialog(fragment);
  }

  @Override
  public void inject(VendorsBottomSheet fragment) {
    injectVendorsBottomSheet(fragment);
  }

  @Override
  public void inject(AdditionalDataProcessingDialog fragment) {
    injectAdditionalDataProcessingDialog(fragment);
  }

  @Override
  public void inject(ConsentNoticeDialog fragment) {
    injectConsentNoticeDialog(fragment);
  }

  @Override
  public void inject(LogoFragment fragment) {
    injectLogoFragment(fragment);
  }

  @Override
  public void inject(DataProcessingFragment fragment) {
    injectDataProcessingFragment(fragment);
  }

  @Override
  public void inject(ReadMoreFragment fragment) {
    injectReadMoreFragment(fragment);
  }

  @Override
  public void inject(TvRequiredLegalTypeFragment fragment) {
    injectTvRequiredLegalTypeFragment(fragment);
  }

  @Override
  public void inject(TvConsentFragment fragment) {
    injectTvConsentFragment(fragment);
  }

  @Override
  public void inject(StorageDisclosureFragment fragment) {
    injectStorageDisclosureFragment(fragment);
  }

  @Override
  public void inject(VendorDetailFragment fragment) {
    injectVendorDetailFragment(fragment);
  }

  @Override
  public void inject(VendorListFragment fragment) {
    injectVendorListFragment(fragment);
  }

  @Override
  public void inject(ConsentBottomSheet fragment) {
    injectConsentBottomSheet(fragment);
  }

  @Override
  public void inject(PurposesDialogFragment fragment) {
    injectPurposesDialogFragment(fragment);
  }

  @Override
  public void inject(ConsentView view) {
    injectConsentView(view);
  }

  @Override
  public void inject(VendorsFragment fragment) {
    injectVendorsFragment(fragment);
  }

  @Override
  public void inject(DeviceStorageDisclosureDialog fragment) {
    injectDeviceStorageDisclosureDialog(fragment);
  }

  @Override
  public void inject(TVPreferencesDialogActivity activity) {
    injectTVPreferencesDialogActivity(activity);
  }

  @Override
  public void inject(TvDataProcessingFragment fragment) {
    injectTvDataProcessingFragment(fragment);
  }

  @Override
  public void inject(AdditionalVendorsFragment fragment) {
    injectAdditionalVendorsFragment(fragment);
  }

  @Override
  public void inject(LegIntConsentFragment fragment) {
    injectLegIntConsentFragment(fragment);
  }

  @Override
  public void inject(PurposeDetailFragment fragment) {
    injectPurposeDetailFragment(fragment);
  }

  @Override
  public void inject(PurposeDetailDialog fragment) {
    injectPurposeDetailDialog(fragment);
  }

  @Override
  public void inject(CategoryDetailDialog fragment) {
    injectCategoryDetailDialog(fragment);
  }

  @Override
  public void inject(ConsentItemFragment fragment) {
    injectConsentItemFragment(fragment);
  }

  /**
   * Builds a new NoticeViewModel on every call from the current get() results.
   * ConsentPopupFragment and ConsentBottomSheet therefore never share one.
   */
  private NoticeViewModel createNoticeViewModel() {
    return new NoticeViewModel(apiEventQueue.get(), configurationRepository.get(), consentRepository.get(), eventsRepository.get(), languagesHelper.get(), resourcesHelper.get());
  }

  private BitmapLoader createBitmapLoader() {
    // Takes the dispatcher from DispatcherModule.provideDispatcher directly, not through a
    // provider field. A new loader is made for each LogoViewModel.
    return new BitmapLoader(DispatcherModule.provideDispatcher());
  }

  /**
   * Takes the same six bindings as createNoticeViewModel plus uiStateRepository and a fresh
   * BitmapLoader. LogoFragment and ConsentNoticeDialog both call it, so they never share a
   * LogoViewModel.
   */
  private LogoViewModel createLogoViewModel() {
    return new LogoViewModel(apiEventQueue.get(), configurationRepository.get(), consentRepository.get(), eventsRepository.get(), languagesHelper.get(), resourcesHelper.get(), uiStateRepository.get(), createBitmapLoader());
  }

  /**
   * Sets all 21 Didomi fields, one through each DidomiFieldInjector setter, each from a component
   * binding.
   */
  private Didomi injectDidomi(Didomi instance) {
    // The apiEventsRepository field receives the apiEventQueue binding.
    DidomiFieldInjector.setApiEventsRepository(instance, apiEventQueue.get());
    DidomiFieldInjector.setConfigurationRepository(instance, configurationRepository.get());
    DidomiFieldInjector.setConnectivityHelper(instance, connectivityHelper.get());
    DidomiFieldInjector.setConsentRepository(instance, consentRepository.get());
    DidomiFieldInjector.setContextHelper(instance, contextHelper.get());
    DidomiFieldInjector.setCountryHelper(instance, countryHelper.get());
    DidomiFieldInjector.setInitializeParameters(instance, initializeParameters.get());
    DidomiFieldInjector.setHttpRequestHelper(instance, httpRequestHelper.get());
    DidomiFieldInjector.setLanguagesHelper(instance, languagesHelper.get());
    // The languageReceiver field receives localeChangeReceiver.
    DidomiFieldInjector.setLanguageReceiver(instance, localeChangeReceiver.get());
    DidomiFieldInjector.setRemoteFilesHelper(instance, remoteFilesHelper.get());
    DidomiFieldInjector.setResourcesHelper(instance, resourcesHelper.get());
    DidomiFieldInjector.setSharedPreferences(instance, sharedPreferences.get());
    // The syncRepository field receives the userSyncManager binding.
    DidomiFieldInjector.setSyncRepository(instance, userSyncManager.get());
    DidomiFieldInjector.setTcfRepository(instance, tcfRepository.get());
    DidomiFieldInjector.setUiStateRepository(instance, uiStateRepository.get());
    DidomiFieldInjector.setUiProvider(instance, uiProvider.get());
    DidomiFieldInjector.setUserChoicesInfoProvider(instance, userChoicesInfoProvider.get());
    DidomiFieldInjector.setUserStatusRepository(instance, vendorSyncer.get());
    DidomiFieldInjector.setUserRepository(instance, userRepository.get());
    DidomiFieldInjector.setVendorRepository(instance, vendorRepository.get());
    return instance;
  }

  private ConsentItemFragment injectConsentItemFragment(ConsentItemFragment instance) {
    ConsentItemFragmentInjector.injectModel(instance, vendorDetailViewModel.get());
    return instance;
  }

  /**
   * Three fields are set: the model comes from vendorConsentViewModel, the disclosures model from
   * vendorDataStorageViewModel, then uiProvider.
   */
  private VendorDetailFragment injectVendorDetailFragment(VendorDetailFragment instance) {
    VendorDetailFragmentInjector.injectModel(instance, vendorConsentViewModel.get());
    VendorDetailFragmentInjector.injectDisclosuresModel(instance, vendorDataStorageViewModel.get());
    VendorDetailFragmentInjector.injectUiProvider(instance, uiProvider.get());
    return instance;
  }

  private VendorsFragment injectVendorsFragment(VendorsFragment instance) {
    VendorsFragmentInjector.injectModel(instance, vendorDetailViewModel.get());
    VendorsFragmentInjector.injectUiProvider(instance, uiProvider.get());
    return instance;
  }

  private UserInfoDialog injectUserInfoDialog(UserInfoDialog instance) {
    UserInfoDialogInjector.injectModel(instance, userInformationViewModel.get());
    return instance;
  }

  private ConsentView injectConsentView(ConsentView instance) {
    ConsentViewInjector.injectModel(instance, purposesPreferencesViewModel.get());
    ConsentViewInjector.injectUiProvider(instance, uiProvider.get());
    return instance;
  }

  private PurposeDetailDialog injectPurposeDetailDialog(PurposeDetailDialog instance) {
    PurposeDetailDialogInjector.injectModel(instance, purposesViewModel.get());
    return instance;
  }

  /**
   * Receives the same two models as DisclosuresFragment.
   */
  private VendorListFragment injectVendorListFragment(VendorListFragment instance) {
    VendorListFragmentInjector.injectModel(instance, vendorDetailViewModel.get());
    VendorListFragmentInjector.injectDisclosuresModel(instance, deviceStorageDescription.get());
    return instance;
  }

  /**
   * The only inject helper that sets two view models and uiProvider on one target.
   */
  private TVPreferencesDialogActivity injectTVPreferencesDialogActivity(
      TVPreferencesDialogActivity instance) {
    TVPreferencesDialogInjector.injectPurposesModel(instance, purposesPreferencesViewModel.get());
    TVPreferencesDialogInjector.injectVendorDetailModel(instance, vendorDetailViewModel.get());
    TVPreferencesDialogInjector.injectUiProvider(instance, uiProvider.get());
    return instance;
  }

  private PurposesDialogFragment injectPurposesDialogFragment(PurposesDialogFragment instance) {
    PurposesDialogFragmentInjector.injectModel(instance, purposesViewModel.get());
    return instance;
  }

  private ReadMoreFragment injectReadMoreFragment(ReadMoreFragment instance) {
    ReadMoreFragmentInjector.injectModel(instance, purposesPreferencesViewModel.get());
    return instance;
  }

  /**
   * TvRequiredLegalTypeFragment, LegIntConsentFragment, AdditionalVendorsFragment and
   * TvConsentFragment all go through TvVendorDetailsFragmentInjector with the vendorDetailViewModel binding.
   */
  private TvRequiredLegalTypeFragment injectTvRequiredLegalTypeFragment(
      TvRequiredLegalTypeFragment instance) {
    TvVendorDetailsFragmentInjector.injectModel(instance, vendorDetailViewModel.get());
    return instance;
  }

  private CategoryDetailDialog injectCategoryDetailDialog(CategoryDetailDialog instance) {
    CategoryDetailDialogInjector.injectModel(instance, purposesViewModel.get());
    return instance;
  }

  private DisclosuresFragment injectDisclosuresFragment(DisclosuresFragment instance) {
    DisclosuresFragmentInjector.injectModel(instance, vendorDetailViewModel.get());
    DisclosuresFragmentInjector.injectDisclosuresModel(instance, deviceStorageDescription.get());
    return instance;
  }

  private DetailFragment injectDetailFragment(DetailFragment instance) {
    DetailFragmentInjector.injectModel(instance, vendorDetailViewModel.get());
    return instance;
  }

  private StorageDisclosureFragment injectStorageDisclosureFragment(StorageDisclosureFragment instance) {
    StorageDisclosureFragmentInjector.injectModel(instance, vendorDataStorageViewModel.get());
    return instance;
  }

  private DeviceStorageDisclosureDialog injectDeviceStorageDisclosureDialog(
      DeviceStorageDisclosureDialog instance) {
    // Shares vendorDataStorageViewModel with StorageDisclosureFragment and VendorDetailFragment,
    // and also gets uiProvider.
    DeviceStorageDisclosureDialogInjector.injectModel(instance, vendorDataStorageViewModel.get());
    DeviceStorageDisclosureDialogInjector.injectUiProvider(instance, uiProvider.get());
    return instance;
  }

  private VendorsBottomSheet injectVendorsBottomSheet(VendorsBottomSheet instance) {
    // Same model binding as VendorDetailFragment's main model.
    VendorsBottomSheetInjector.injectModel(instance, vendorConsentViewModel.get());
    VendorsBottomSheetInjector.injectUiProvider(instance, uiProvider.get());
    return instance;
  }

  private DataProcessingFragment injectDataProcessingFragment(DataProcessingFragment instance) {
    // Two models are set here: purposesPreferencesViewModel as the purposes model, and
    // dataProcessingModel, used by no other target.
    DataProcessingFragmentInjector.injectPurposesModel(instance, purposesPreferencesViewModel.get());
    DataProcessingFragmentInjector.injectModel(instance, dataProcessingModel.get());
    return instance;
  }

  private LogoFragment injectLogoFragment(LogoFragment instance) {
    // createLogoViewModel makes a new model here, so injecting the same fragment twice replaces its
    // LogoViewModel.
    LogoFragmentInjector.injectModel(instance, createLogoViewModel());
    return instance;
  }

  private PurposeDetailFragment injectPurposeDetailFragment(PurposeDetailFragment instance) {
    PurposeDetailFragmentInjector.injectModel(instance, purposesPreferencesViewModel.get());
    return instance;
  }

  private AdditionalDataProcessingDialog injectAdditionalDataProcessingDialog(
      AdditionalDataProcessingDialog instance) {
    // The only consumer of purposeDetailViewModel.
    AdditionalDataProcessingInjector.injectModel(instance, purposeDetailViewModel.get());
    AdditionalDataProcessingInjector.injectUiProvider(instance, uiProvider.get());
    return instance;
  }

  private LegIntConsentFragment injectLegIntConsentFragment(LegIntConsentFragment instance) {
    TvVendorDetailsFragmentInjector.injectModel(instance, vendorDetailViewModel.get());
    return instance;
  }

  private ConsentPopupFragment injectConsentPopupFragment(ConsentPopupFragment instance) {
    ConsentPopupFragmentInjector.injectUiProvider(instance, uiProvider.get());
    // A new NoticeViewModel is built on each injection, so re-injecting replaces the fragment's
    // model.
    ConsentPopupFragmentInjector.injectModel(instance, createNoticeViewModel());
    return instance;
  }

  private AdditionalVendorsFragment injectAdditionalVendorsFragment(AdditionalVendorsFragment instance) {
    TvVendorDetailsFragmentInjector.injectModel(instance, vendorDetailViewModel.get());
    return instance;
  }

  private TvDataProcessingFragment injectTvDataProcessingFragment(TvDataProcessingFragment instance) {
    // Uses its own injector class, but the same vendorDetailViewModel binding as the four
    // fragments above.
    TvDataProcessingFragmentInjector.injectModel(instance, vendorDetailViewModel.get());
    return instance;
  }

  private TvConsentFragment injectTvConsentFragment(TvConsentFragment instance) {
    TvVendorDetailsFragmentInjector.injectModel(instance, vendorDetailViewModel.get());
    return instance;
  }

  private ConsentNoticeDialog injectConsentNoticeDialog(ConsentNoticeDialog instance) {
    // Gets a LogoViewModel rather than a NoticeViewModel. A new one is built on each injection, as
    // for LogoFragment.
    ConsentNoticeDialogInjector.injectModel(instance, createLogoViewModel());
    ConsentNoticeDialogInjector.injectUiProvider(instance, uiProvider.get());
    return instance;
  }

  private ConsentBottomSheet injectConsentBottomSheet(ConsentBottomSheet instance) {
    ConsentBottomSheetInjector.injectUiProvider(instance, uiProvider.get());
    // Same sequence as ConsentPopupFragment: uiProvider first, then a newly built NoticeViewModel.
    ConsentBottomSheetInjector.injectModel(instance, createNoticeViewModel());
    return instance;
  }

  /**
   * ConsentEnvironment, InitDependencies and EventsRepositoryHolder have no default and go to
   * Preconditions.checkSet in build. Every other module falls back to a new instance when it is unset.
   */
  public static final class Builder {
    private ConnectivityAwareEventsFactory connectivityAwareEventsFactory;

    private ServiceFactory serviceFactory;

    private ConsentEnvironment consentEnvironment;

    private InitDependencies initDependencies;

    private ConsentViewFactory consentViewFactory;

    private ConfigurationRepositoryFactory configurationRepositoryFactory;

    private ConsentRepositoryFactory consentRepositoryFactory;

    private EventsRepositoryHolder eventsRepositoryHolder;

    private ComponentFactory componentFactory;

    private UserSyncManagerFactory userSyncManagerFactory;

    /**
     * Private, so builder() is the only way to obtain a Builder.
     */
    private Builder() {
    }

    /**
     * Missing optional modules are written into the builder's own fields, so a second build() on
     * the same builder reuses the modules created by the first. componentFactory and
     * userSyncManagerFactory have no setter in this Builder, so they are always defaulted here.
     */
    public DidomiInjector build() {
      if (connectivityAwareEventsFactory == null) {
        this.connectivityAwareEventsFactory = new ConnectivityAwareEventsFactory();
      }
      if (serviceFactory == null) {
        this.serviceFactory = new ServiceFactory();
      }
      // No default for this input. Preconditions.checkSet receives the value together with its class instead.
      Preconditions.checkSet(consentEnvironment, ConsentEnvironment.class);
      Preconditions.checkSet(initDependencies, InitDependencies.class);
      if (consentViewFactory == null) {
        this.consentViewFactory = new ConsentViewFactory();
      }
      if (configurationRepositoryFactory == null) {
        this.configurationRepositoryFactory = new ConfigurationRepositoryFactory();
      }
      if (consentRepositoryFactory == null) {
        this.consentRepositoryFactory = new ConsentRepositoryFactory();
      }
      Preconditions.checkSet(eventsRepositoryHolder, EventsRepositoryHolder.class);
      if (componentFactory == null) {
        this.componentFactory = new ComponentFactory();
      }
      if (userSyncManagerFactory == null) {
        this.userSyncManagerFactory = new UserSyncManagerFactory();
      }
      // The component is returned as DidomiInjector, so callers see only the inject methods.
      return new DidomiComponent(connectivityAwareEventsFactory, serviceFactory, consentEnvironment, initDependencies, consentViewFactory, configurationRepositoryFactory, consentRepositoryFactory, eventsRepositoryHolder, componentFactory, userSyncManagerFactory);
    }

    /**
     * Each setter passes its argument through Preconditions.checkNotNull before storing it, then returns the builder
     * so calls can be chained.
     */
    public Builder connectivityAwareEventsFactory(
        ConnectivityAwareEventsFactory connectivityAwareEventsFactory) {
      this.connectivityAwareEventsFactory = Preconditions.checkNotNull(connectivityAwareEventsFactory);
      return this;
    }

    public Builder consentEnvironment(ConsentEnvironment consentEnvironment) {
      this.consentEnvironment = Preconditions.checkNotNull(consentEnvironment);
      return this;
    }

    public Builder consentRepositoryFactory(ConsentRepositoryFactory consentRepositoryFactory) {
      this.consentRepositoryFactory = Preconditions.checkNotNull(consentRepositoryFactory);
      return this;
    }

    public Builder consentViewFactory(ConsentViewFactory consentViewFactory) {
      this.consentViewFactory = Preconditions.checkNotNull(consentViewFactory);
      return this;
    }

    public Builder initDependencies(InitDependencies initDependencies) {
      this.initDependencies = Preconditions.checkNotNull(initDependencies);
      return this;
    }

    public Builder eventsRepositoryHolder(EventsRepositoryHolder eventsRepositoryHolder) {
      this.eventsRepositoryHolder = Preconditions.checkNotNull(eventsRepositoryHolder);
      return this;
    }

    public Builder serviceFactory(ServiceFactory serviceFactory) {
      this.serviceFactory = Preconditions.checkNotNull(serviceFactory);
      return this;
    }

    public Builder configurationRepositoryFactory(
        ConfigurationRepositoryFactory configurationRepositoryFactory) {
      this.configurationRepositoryFactory = Preconditions.checkNotNull(configurationRepositoryFactory);
      return this;
    }
  }
}
