/*
 * Global holder of service instances, each of which must be assigned before it is first read.
 * Reading an unassigned lateinit property throws UninitializedPropertyAccessException.
 */
package app.services

import app.ads.AdSourceFactory
import app.analytics.Analytics
import transporter.OptionsViewFactory
import app.dialog2.DialogFactory
import app.payment.model2.FlowFactory
import app.preferences.Preferences
import app.search3.FilterListenerFactory
import app.session.SessionProvider
import app.tracking.Callback
import item.selection.SelectionPresenterFactory

object ServiceLocator {
    /**
     * Property names do not match their types here (options holds Analytics), so look each one up
     * by type.
     */
    lateinit var options: Analytics

    lateinit var tracker: Callback

    lateinit var contactUs: OptionsViewFactory

    lateinit var info: DialogFactory

    lateinit var selection: SelectionPresenterFactory

    lateinit var filters: FilterListenerFactory

    lateinit var helperModal: AdSourceFactory

    lateinit var payment: FlowFactory

    lateinit var preferences: Preferences

    lateinit var legalTerms: SessionProvider

}
