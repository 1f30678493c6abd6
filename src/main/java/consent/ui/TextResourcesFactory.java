package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider for the ConsentSelection made by ComponentFactory.createNoticeSettings. The module is
 * called again on each get(), and its result passes through checkNotNullProvided.
 */
public final class TextResourcesFactory implements Provider<ConsentSelection> {
  private final ComponentFactory module;

  public TextResourcesFactory(ComponentFactory module) {
    this.module = module;
  }

  public static TextResourcesFactory create(ComponentFactory module) {
    return new TextResourcesFactory(module);
  }

  public static ConsentSelection provideTextResources(
      ComponentFactory module) {
    return Preconditions.checkNotNullProvided(module.createNoticeSettings());
  }

  @Override
  public ConsentSelection get() {
    return provideTextResources(module);
  }
}
