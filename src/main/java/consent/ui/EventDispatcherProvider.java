/*
 * Supplies an EventDispatcher by reading the events repository from the stored
 * EventsRepositoryHolder on every get(), with no caching here.
 */
package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

public final class EventDispatcherProvider implements Provider<EventDispatcher> {
  private final EventsRepositoryHolder configHolder;

  public EventDispatcherProvider(EventsRepositoryHolder configHolder) {
    this.configHolder = configHolder;
  }

  public static EventDispatcherProvider create(EventsRepositoryHolder configHolder) {
    return new EventDispatcherProvider(configHolder);
  }

  public static EventDispatcher provideEventDispatcher(
      EventsRepositoryHolder configHolder) {
    // The type of getEventsRepository must be assignable to EventDispatcher for this to compile.
    // The holder is asked again on each call, so a repository it changes later is what later calls
    // return.
    return Preconditions.checkNotNullProvided(configHolder.getEventsRepository());
  }

  @Override
  public EventDispatcher get() {
    return provideEventDispatcher(configHolder);
  }
}
