package app.tracking2

// Every service currently receives every event.
fun TrackingService.accepts(event: TrackingEvent): Boolean {
    // Returning false here would skip the event for that service only.
    return true
}
