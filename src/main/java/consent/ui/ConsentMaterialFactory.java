package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider for the UserAgent exposed by InitDependencies.getUserAgentRepository.
 */
public final class ConsentMaterialFactory implements Provider<UserAgent> {
  private final InitDependencies module;

  public ConsentMaterialFactory(InitDependencies module) {
    this.module = module;
  }

  public static ConsentMaterialFactory create(InitDependencies module) {
    return new ConsentMaterialFactory(module);
  }

  /**
   * The module is queried again on every call, and its result passes through checkNotNullProvided.
   */
  public static UserAgent provideConsentMaterial(
      InitDependencies module) {
    return Preconditions.checkNotNullProvided(module.getUserAgentRepository());
  }

  @Override
  public UserAgent get() {
    return provideConsentMaterial(module);
  }
}
