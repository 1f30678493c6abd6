/*
 * Supplies a UserIdStore backed by SharedPreferences. get() reads the preferences from its
 * provider and wraps them in a new store on each call.
 */
package consent.ui;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class PreferencesStoreFactory implements Provider<UserIdStore> {
  private final Provider<SharedPreferences> preferencesProvider;

  public PreferencesStoreFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static UserIdStore providePreferencesStore(SharedPreferences preferences) {
    // This is a direct constructor call, so no null check is needed. The store works on whichever
    // SharedPreferences the provider supplies.
    return new UserIdStore(preferences);
  }

  public static PreferencesStoreFactory create(Provider<SharedPreferences> preferencesProvider) {
    return new PreferencesStoreFactory(preferencesProvider);
  }

  @Override
  public UserIdStore get() {
    return providePreferencesStore(preferencesProvider.get());
  }
}
