/*
 * Supplies a UserAgent by asking the stored InitDependencies for its user-agent repository on
 * every get(), with no caching here.
 */
package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

public final class UserAgentProvider implements Provider<UserAgent> {
  private final InitDependencies module;

  public UserAgentProvider(InitDependencies module) {
    this.module = module;
  }

  public static UserAgentProvider create(InitDependencies module) {
    return new UserAgentProvider(module);
  }

  public static UserAgent provideUserAgent(
      InitDependencies module) {
    // getUserAgentRepository must return a type assignable to UserAgent. Its value passes through
    // checkNotNullProvided before it is returned.
    return Preconditions.checkNotNullProvided(module.getUserAgentRepository());
  }

  @Override
  public UserAgent get() {
    return provideUserAgent(module);
  }
}
