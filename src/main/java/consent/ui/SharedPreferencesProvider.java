/*
 * Supplies the SharedPreferences from ConsentEnvironment.getPreferences. Each get() calls the
 * module again and returns its result after checkNotNullProvided. Whether callers share one
 * preferences object therefore depends only on what the module returns.
 */
package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider for the SharedPreferences that ConsentEnvironment.getPreferences returns.
 */
public final class SharedPreferencesProvider implements Provider<android.content.SharedPreferences> {
  private final ConsentEnvironment module;

  public SharedPreferencesProvider(ConsentEnvironment module) {
    this.module = module;
  }

  public static SharedPreferencesProvider create(ConsentEnvironment module) {
    return new SharedPreferencesProvider(module);
  }

  @Override
  public android.content.SharedPreferences get() {
    return Preconditions.checkNotNullProvided(module.getPreferences());
  }
}
