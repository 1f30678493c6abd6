/*
 * Supplies the UIStateRepository built by ConsentViewFactory.createDefaultState. Each get() calls
 * the module again and returns its result after checkNotNullProvided.
 */
package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider for the UI state that ConsentViewFactory.createDefaultState builds.
 */
public final class UiStateProvider implements Provider<UIStateRepository> {
  private final ConsentViewFactory module;

  public UiStateProvider(ConsentViewFactory module) {
    this.module = module;
  }

  public static UiStateProvider create(ConsentViewFactory module) {
    return new UiStateProvider(module);
  }

  @Override
  public UIStateRepository get() {
    return Preconditions.checkNotNullProvided(module.createDefaultState());
  }
}
