/*
 * Holds the contact-us screen's selections and its state stream. Each postState wraps the new
 * state together with the current state of the last transition, which is null on the first post.
 */
package app.contactus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.classified.draft.ServiceItem
import app.widgets.Transition
import eu.fenrifen.core.models.ModelActivityDomain
import eu.fenrifen.core.models.ModelCountry

class ContactUsViewModel : ViewModel() {

    private val stateLiveData: MutableLiveData<Transition<ContactUsState>> by lazy { MutableLiveData() }

    var country: ModelCountry? = null

    var activityDomain: ModelActivityDomain? = null

    var navigator: ServiceItem? = null

    fun postState(state: ContactUsState) {
        // This uses setValue, so postState must be called on the main thread.
        stateLiveData.value = Transition(stateLiveData.value?.current, state)
    }

    @JvmName("getState")
    fun state(): LiveData<Transition<ContactUsState>> {
        return stateLiveData
    }
}
