/*
 * Defines the events passed to TrackingService.track: Xiti screens and events, and a GTM screen
 * event that wraps a XitiScreen together with its GTM screen name.
 */
package app.tracking2

import eu.fenrifen.core.models.xiti.ModelXiti

open class TrackingEvent {

    class XitiScreen(val xiti: ModelXiti) : TrackingEvent() {

        /**
         * Pairs this screen with the name reported to GTM.
         */
        fun withGtmScreenName(screenName: String): GtmScreenEvent = GtmScreenEvent(this, screenName)
    }

    class XitiEvent(val xiti: ModelXiti) : TrackingEvent()

    class GtmScreenEvent(val originalScreen: XitiScreen, val gtmScreenName: String) : TrackingEvent()
}
