/*
 * Implements Analytics without overriding anything, so every call runs the interface's default
 * bodies.
 */
package app.analytics

import tracking.Analytics

class NoOpAnalytics : Analytics
