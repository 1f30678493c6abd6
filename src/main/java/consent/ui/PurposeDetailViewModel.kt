/*
 * Provides title, description, footer and header texts for the purpose in selectedItem, and reads
 * the logo resource id once, at construction.
 */
package consent.ui

import io.didomi.sdk.Didomi
import androidx.lifecycle.ViewModel

open class PurposeDetailViewModel(
    private val configurationRepository: ConfigurationRepository,
    eventsRepository: EventDispatcher,
    protected var languagesHelper: LocalizedTexts,
) : ViewModel() {
    val logoResourceId = Didomi.getInstance().logoResourceId

    /**
     * Must be assigned before any getter runs, or they throw UninitializedPropertyAccessException.
     */
    lateinit var selectedItem: Purpose2

    fun getTitle(): String = languagesHelper.getTranslation(selectedItem.descriptionKey())

    fun getDescriptionText(): String = languagesHelper.getTranslation(selectedItem.legalDescriptionKey())

    fun getFooterText(): String = languagesHelper.getTranslation(selectedItem.translatedName())

    fun getHeaderText(): String = NoticeTextResolver.resolveText(configurationRepository, languagesHelper)
}
