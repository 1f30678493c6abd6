package consent.ui

/**
 * An event for the consent API, sent as JSON by [ApiEventQueue]; [ApiEventFactory] builds them.
 */
interface ApiEvent
