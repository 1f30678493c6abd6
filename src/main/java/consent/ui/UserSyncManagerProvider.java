/*
 * Supplies a UserSyncManager by handing seven dependencies to
 * UserSyncManagerFactory.createUserSyncManager. get() resolves the seven providers in field order
 * and passes them with the module to the static provideUserSyncManager. That method returns the
 * factory's result after checkNotNullProvided. Nothing is cached here, so whether two calls share
 * a manager depends on the factory alone.
 */
package consent.ui;

import kotlinx.coroutines.CoroutineDispatcher;

import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a UserSyncManager from UserSyncManagerFactory, which it feeds seven dependencies.
 */
public final class UserSyncManagerProvider implements Provider<UserSyncManager> {
  /**
   * The factory that builds the manager. Unlike the other fields, it is held directly rather than
   * through a Provider, so the same instance serves every call.
   */
  private final UserSyncManagerFactory module;

  private final Provider<ConfigurationRepository> configProvider;

  private final Provider<HttpRequestHelper> httpRequestHelperProvider;

  private final Provider<ConsentManager> consentManagerProvider;

  private final Provider<ApiEventQueue> apiEventQueueProvider;

  private final Provider<EventDispatcher> eventDispatcherProvider;

  /**
   * Supplies the OrganizationUserRepository. The repository object is passed to the factory, not
   * its current userAuth value.
   */
  private final Provider<OrganizationUserRepository> organizationUserRepositoryProvider;

  /**
   * Supplies the coroutine dispatcher, which is passed last to the factory.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Only stores the module and providers; no provider is called until get().
   */
  public UserSyncManagerProvider(UserSyncManagerFactory module,
      Provider<ConfigurationRepository> configProvider,
      Provider<HttpRequestHelper> httpRequestHelperProvider, Provider<ConsentManager> consentManagerProvider,
      Provider<ApiEventQueue> apiEventQueueProvider, Provider<EventDispatcher> eventDispatcherProvider,
      Provider<OrganizationUserRepository> organizationUserRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.httpRequestHelperProvider = httpRequestHelperProvider;
    this.consentManagerProvider = consentManagerProvider;
    this.apiEventQueueProvider = apiEventQueueProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.organizationUserRepositoryProvider = organizationUserRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public UserSyncManager get() {
    // All seven values are fetched on every call before the factory is reached.
    return provideUserSyncManager(module, configProvider.get(), httpRequestHelperProvider.get(), consentManagerProvider.get(), apiEventQueueProvider.get(), eventDispatcherProvider.get(), organizationUserRepositoryProvider.get(), dispatcherProvider.get());
  }

  /**
   * Static entry taking the constructor's parameters in the same order.
   */
  public static UserSyncManagerProvider create(UserSyncManagerFactory module,
      Provider<ConfigurationRepository> configProvider,
      Provider<HttpRequestHelper> httpRequestHelperProvider, Provider<ConsentManager> consentManagerProvider,
      Provider<ApiEventQueue> apiEventQueueProvider, Provider<EventDispatcher> eventDispatcherProvider,
      Provider<OrganizationUserRepository> organizationUserRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new UserSyncManagerProvider(module, configProvider, httpRequestHelperProvider, consentManagerProvider, apiEventQueueProvider, eventDispatcherProvider, organizationUserRepositoryProvider, dispatcherProvider);
  }

  /**
   * Static form for callers that already hold the module and the seven values; it resolves nothing
   * itself.
   */
  public static UserSyncManager provideUserSyncManager(UserSyncManagerFactory module,
      ConfigurationRepository config, HttpRequestHelper httpRequestHelper, ConsentManager consentManager,
      ApiEventQueue apiEventQueue, EventDispatcher eventDispatcher, OrganizationUserRepository organizationUserRepository,
      CoroutineDispatcher dispatcher) {
    // Arguments are positional, so keep them in step with createUserSyncManager.
    return Preconditions.checkNotNullProvided(module.createUserSyncManager(config, httpRequestHelper, consentManager, apiEventQueue, eventDispatcher, organizationUserRepository, dispatcher));
  }
}
