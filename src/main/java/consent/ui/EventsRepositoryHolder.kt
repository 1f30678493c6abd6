/*
 * Open base class holding an overridable event dispatcher for subclasses.
 */
package consent.ui

open class EventsRepositoryHolder (
    open val eventsRepository: EventDispatcher
)
