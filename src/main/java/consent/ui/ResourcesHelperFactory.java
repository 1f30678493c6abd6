/*
 * Supplies LocalizedResources by passing an Android Context to ServiceFactory.createStorageHelper.
 * The context provider is resolved again on each get(), and the module's result passes through
 * checkNotNullProvided before it is returned.
 */
package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider for the LocalizedResources that ServiceFactory.createStorageHelper builds.
 */
public final class ResourcesHelperFactory implements Provider<LocalizedResources> {
  private final ServiceFactory module;

  private final Provider<android.content.Context> contextProvider;

  public ResourcesHelperFactory(ServiceFactory module, Provider<android.content.Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ResourcesHelperFactory create(ServiceFactory module, Provider<android.content.Context> contextProvider) {
    return new ResourcesHelperFactory(module, contextProvider);
  }

  @Override
  public LocalizedResources get() {
    // The context is fetched fresh on every call, so each call builds from the provider's current
    // Context.
    return Preconditions.checkNotNullProvided(module.createStorageHelper(contextProvider.get()));
  }
}
