/*
 * Wraps InitDependencies as a Provider of OrganizationUserRepository. Each get() reads the
 * repository from the module again and passes it through Preconditions.checkNotNullProvided, with
 * nothing cached here.
 */
package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryProvider implements Provider<OrganizationUserRepository> {
  private final InitDependencies module;

  public RepositoryProvider(InitDependencies module) {
    this.module = module;
  }

  @Override
  public OrganizationUserRepository get() {
    return provideRepository(module);
  }

  public static RepositoryProvider create(InitDependencies module) {
    return new RepositoryProvider(module);
  }

  public static OrganizationUserRepository provideRepository(InitDependencies module) {
    return Preconditions.checkNotNullProvided(module.getOrganizationUserRepository());
  }
}
