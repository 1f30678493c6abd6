package consent.ui

import io.didomi.sdk.Didomi
import androidx.lifecycle.ViewModel

open class PurposeDetailViewModel(
    private val configurationRepository: ConfigurationRepository,
    eventsRepository: EventDispatcher,
    protected var languagesHelper: LocalizedTexts,
) : ViewModel() {
    /**
     * Read once from the Didomi singleton when the view model is created.
     */
    val logoResourceId = Didomi.getInstance().logoResourceId

    /**
     * Must be set before any getter below is called, or the lateinit access throws.
     */
    lateinit var selectedItem: Purpose2

    fun getTitle(): String = languagesHelper.getTranslation(descriptionKey(selectedItem))

    fun getDescriptionText(): String = languagesHelper.getTranslation(legalDescriptionKey(selectedItem))

    fun getFooterText(): String = languagesHelper.getTranslation(translatedName(selectedItem))

    fun getHeaderText(): String = NoticeTextResolver.resolveText(configurationRepository, languagesHelper)
}
