/*
 * Holds the ad id and turns screen clicks into one-shot navigation actions published through
 * LiveData. It records an analytics event when created and before each quotation or contact-us
 * request. The fragment builds it through ViewModelFactory and observes action.
 */
package shipping

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.ServiceLocator
import app.analytics2.TransportPresentationEvent
import app.analytics2.TransportCarrierSignUpEvent
import app.analytics2.TransportQuoteEvent
import app.base.OneShotValue
import app.tracking2.CompositeTrackingService
import transporter.TransporterOption

class ShippingServiceViewModel(
    private val adId: Int,
    private val analytics: CompositeTrackingService
) : ViewModel() {

    /**
     * Each action is wrapped in OneShotValue, and only the read-only LiveData view is exposed.
     */
    private var mutableAction = MutableLiveData<OneShotValue<ShippingServiceAction>>()
    val action: LiveData<OneShotValue<ShippingServiceAction>> = mutableAction

    init {
        analytics.track(TransportPresentationEvent)
    }

    fun showAdDetails() {
        mutableAction.value = OneShotValue(ShippingServiceAction.ShowAdAction(adId))
    }

    fun requestContactUs() {
        analytics.track(TransportCarrierSignUpEvent)
        // Contact-us always asks for TransporterOption.NoneOption, not for a choice made on this
        // screen.
        mutableAction.value = OneShotValue(ShippingServiceAction.ContactUsAction(TransporterOption.NoneOption))
    }

    fun requestQuotation() {
        analytics.track(TransportQuoteEvent)
        mutableAction.value = OneShotValue(ShippingServiceAction.RequestQuotationAction(adId))
    }

    class ViewModelFactory(
        private val adId: Int,
        private val analytics: CompositeTrackingService = ServiceLocator.services.tracking
    ) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a ShippingServiceViewModel; analytics defaults to
         * ServiceLocator.services.tracking.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ShippingServiceViewModel(adId, analytics) as T
        }
    }

}
