/*
 * Provides a ConsentSelection for injection by asking the stored ComponentFactory for its notice
 * settings on every get(), with no caching.
 */
package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

public final class ConsentSelectionProvider implements Provider<ConsentSelection> {
  private final ComponentFactory module;

  public ConsentSelectionProvider(ComponentFactory module) {
    this.module = module;
  }

  public static ConsentSelectionProvider create(ComponentFactory module) {
    return new ConsentSelectionProvider(module);
  }

  public static ConsentSelection provideConsentSelection(
      ComponentFactory module) {
    // The result of createNoticeSettings passes through checkNotNullProvided before it is handed
    // out.
    return Preconditions.checkNotNullProvided(module.createNoticeSettings());
  }

  @Override
  public ConsentSelection get() {
    return provideConsentSelection(module);
  }
}
