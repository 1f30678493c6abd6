/*
 * Extends the purpose detail model with one translated label, looked up under the key
 * additional_data_processing.
 */
package consent.ui

class DataProcessingModel(
    configurationRepository: ConfigurationRepository,
    eventsRepository: EventDispatcher,
    languagesHelper: LocalizedTexts
) : PurposeDetailViewModel(configurationRepository, eventsRepository, languagesHelper) {

    fun additionalDataProcessingText(): String {
        return languagesHelper.getTranslation("additional_data_processing")
    }
}
