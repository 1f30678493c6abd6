package consent.ui;

import kotlinx.coroutines.CoroutineDispatcher;

import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a UserSyncManager from UserSyncManagerFactory, which it feeds seven dependencies.
 */
public final class UserSyncManagerProvider implements Provider<UserSyncManager> {
  private final UserSyncManagerFactory module;

  private final Provider<ConfigurationRepository> configProvider;

  private final Provider<HttpRequestHelper> sessionProvider;

  private final Provider<ConsentManager> userProvider;

  private final Provider<ApiEventQueue> vendorProvider;

  private final Provider<EventDispatcher> storageProvider;

  private final Provider<OrganizationUserRepository> eventProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Names do not follow types. sessionProvider gives HttpRequestHelper, userProvider gives
   * ConsentManager, vendorProvider gives ApiEventQueue, storageProvider gives EventDispatcher and
   * eventProvider gives OrganizationUserRepository.
   */
  public UserSyncManagerProvider(UserSyncManagerFactory module,
      Provider<ConfigurationRepository> configProvider,
      Provider<HttpRequestHelper> sessionProvider, Provider<ConsentManager> userProvider,
      Provider<ApiEventQueue> vendorProvider, Provider<EventDispatcher> storageProvider,
      Provider<OrganizationUserRepository> eventProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.sessionProvider = sessionProvider;
    this.userProvider = userProvider;
    this.vendorProvider = vendorProvider;
    this.storageProvider = storageProvider;
    this.eventProvider = eventProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public UserSyncManager get() {
    // All seven values are fetched on every call before the factory is reached.
    return provideUserSyncManager(module, configProvider.get(), sessionProvider.get(), userProvider.get(), vendorProvider.get(), storageProvider.get(), eventProvider.get(), dispatcherProvider.get());
  }

  public static UserSyncManagerProvider create(UserSyncManagerFactory module,
      Provider<ConfigurationRepository> configProvider,
      Provider<HttpRequestHelper> sessionProvider, Provider<ConsentManager> userProvider,
      Provider<ApiEventQueue> vendorProvider, Provider<EventDispatcher> storageProvider,
      Provider<OrganizationUserRepository> eventProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new UserSyncManagerProvider(module, configProvider, sessionProvider, userProvider, vendorProvider, storageProvider, eventProvider, dispatcherProvider);
  }

  public static UserSyncManager provideUserSyncManager(UserSyncManagerFactory module,
      ConfigurationRepository config, HttpRequestHelper session, ConsentManager user,
      ApiEventQueue vendor, EventDispatcher storage, OrganizationUserRepository event,
      CoroutineDispatcher dispatcher) {
    // Arguments are positional, so keep them in step with createUserSyncManager.
    return Preconditions.checkNotNullProvided(module.createUserSyncManager(config, session, user, vendor, storage, event, dispatcher));
  }
}
