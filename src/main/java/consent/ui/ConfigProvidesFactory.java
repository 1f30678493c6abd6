package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands out the holder's events repository as an EventDispatcher. The holder is asked again on
 * every get(), and its result passes through checkNotNullProvided.
 */
public final class ConfigProvidesFactory implements Provider<EventDispatcher> {
  private final EventsRepositoryHolder configHolder;

  public ConfigProvidesFactory(EventsRepositoryHolder configHolder) {
    this.configHolder = configHolder;
  }

  public static ConfigProvidesFactory create(EventsRepositoryHolder configHolder) {
    return new ConfigProvidesFactory(configHolder);
  }

  public static EventDispatcher provideConfig(
      EventsRepositoryHolder configHolder) {
    return Preconditions.checkNotNullProvided(configHolder.getEventsRepository());
  }

  @Override
  public EventDispatcher get() {
    return provideConfig(configHolder);
  }
}
