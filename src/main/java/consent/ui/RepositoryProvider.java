package consent.ui;

import injection.internal.b_2;

import xm.a_2;

/**
 * Takes no provider inputs, and each call reads the repository straight from InitDependencies.
 */
public final class RepositoryProvider implements a_2<OrganizationUserRepository> {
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
    return b_2.c(module.getOrganizationUserRepository());
  }
}
