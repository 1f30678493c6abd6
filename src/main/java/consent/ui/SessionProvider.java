package consent.ui;

import kotlinx.coroutines.k0_2;

import injection.internal.b_2;

import xm.a_2;

/**
 * Supplies a UserSyncManager from UserSyncManagerFactory, which it feeds seven dependencies.
 */
public final class SessionProvider implements a_2<UserSyncManager> {
  private final UserSyncManagerFactory module;

  private final a_2<ConfigurationRepository> configProvider;

  private final a_2<HttpRequestHelper> sessionProvider;

  private final a_2<ConsentManager> userProvider;

  private final a_2<ApiEventQueue> vendorProvider;

  private final a_2<EventDispatcher> storageProvider;

  private final a_2<OrganizationUserRepository> eventProvider;

  private final a_2<k0_2> dispatcherProvider;

  /**
   * Names do not follow types. sessionProvider gives HttpRequestHelper, userProvider gives
   * ConsentManager, vendorProvider gives ApiEventQueue, storageProvider gives EventDispatcher and
   * eventProvider gives OrganizationUserRepository.
   */
  public SessionProvider(UserSyncManagerFactory module,
      a_2<ConfigurationRepository> configProvider,
      a_2<HttpRequestHelper> sessionProvider, a_2<ConsentManager> userProvider,
      a_2<ApiEventQueue> vendorProvider, a_2<EventDispatcher> storageProvider,
      a_2<OrganizationUserRepository> eventProvider,
      a_2<k0_2> dispatcherProvider) {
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
    return provideSession(module, configProvider.get(), sessionProvider.get(), userProvider.get(), vendorProvider.get(), storageProvider.get(), eventProvider.get(), dispatcherProvider.get());
  }

  public static SessionProvider create(UserSyncManagerFactory module,
      a_2<ConfigurationRepository> configProvider,
      a_2<HttpRequestHelper> sessionProvider, a_2<ConsentManager> userProvider,
      a_2<ApiEventQueue> vendorProvider, a_2<EventDispatcher> storageProvider,
      a_2<OrganizationUserRepository> eventProvider,
      a_2<k0_2> dispatcherProvider) {
    return new SessionProvider(module, configProvider, sessionProvider, userProvider, vendorProvider, storageProvider, eventProvider, dispatcherProvider);
  }

  public static UserSyncManager provideSession(UserSyncManagerFactory module,
      ConfigurationRepository config, HttpRequestHelper session, ConsentManager user,
      ApiEventQueue vendor, EventDispatcher storage, OrganizationUserRepository event,
      k0_2 dispatcher) {
    // Arguments are positional, so keep them in step with createUserSyncManager.
    return b_2.c(module.createUserSyncManager(config, session, user, vendor, storage, event, dispatcher));
  }
}
