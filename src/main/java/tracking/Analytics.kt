package tracking

/** The analytics hooks that [app.analytics.NoOpAnalytics] stands on; it overrides none. */
interface Analytics
