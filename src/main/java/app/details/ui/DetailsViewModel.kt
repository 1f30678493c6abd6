/*
 * Turns details-section clicks into one-shot ClassifiedEvent values that the fragment collects
 * from actions. Link clicks become a view intent, and info-icon clicks look up a custom field of
 * the held ad and post its help data. The nested factory builds the model from the ad passed in.
 */
package app.details.ui

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.ad.ui.ClassifiedUiListener
import app.elvidex.ElviDexUiModel
import app.adview.ClassifiedEvent
import app.base.OneShotValue
import app.classified.category.ProductProperty
import app.classified.model.ClassifiedAd
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class DetailsViewModel(private var classifiedModel: ClassifiedAd?) : ViewModel(),
    ClassifiedUiListener {
    /**
     * As a StateFlow it keeps only the latest posted event; each post wraps the event in a new
     * OneShotValue.
     */
    private val mutableActions = MutableStateFlow<OneShotValue<ClassifiedEvent>?>(null)
    val actions: StateFlow<OneShotValue<ClassifiedEvent>?> = mutableActions

    private fun postAction(action: ClassifiedEvent) {
        mutableActions.value = OneShotValue(action)
    }

    fun openLink(model: ElviDexUiModel) {
        // Only underlined values are treated as links; the value text is parsed as the URI to
        // view.
        if (!model.underlineValue)
            return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(model.value))
        postAction(ClassifiedEvent.OpenCallEvent(intent))
    }

    fun showPropertyModal(propertyId: Int) {
        val customField : ProductProperty? = classifiedModel?.customFields?.firstOrNull{it.id == propertyId}

        val helpType = customField?.helpType
        // No matching field, or a field without a help type, posts nothing; missing text or name
        // fall back to empty strings.
        if(helpType == null)
            return

        val helpText = customField?.helpText ?: ""
        val helpName = customField?.helpName ?: ""

        postAction(ClassifiedEvent.ShowHelpEvent(helpType, helpText, helpName))
    }

    class ViewModelFactory(
        private val classifiedModel: ClassifiedAd?,
        owner: SavedStateRegistryOwner
    ) :
        AbstractSavedStateViewModelFactory(owner, null) {
        /**
         * Ignores key, modelClass and handle and always builds a DetailsViewModel from the ad
         * given to the factory.
         */
        override fun <T : ViewModel> create(
            key: String, modelClass: Class<T>, handle: SavedStateHandle
        ): T =
            DetailsViewModel(classifiedModel) as T
    }

    companion object
}
