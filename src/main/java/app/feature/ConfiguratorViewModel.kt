/*
 * Exposes feature states as UI items and turns user actions into events on one shared flow. Each
 * action launches a coroutine in viewModelScope that calls FeatureManager, then may emit ToggleOn,
 * ToggleOff or ShowAlert. Closing with pending overrides raises an alert, and its id routes the
 * later dismiss or close callback. Dismissing that alert clears the overrides, while closing it
 * commits them.
 */
package app.feature

import app.support.ScopedViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map

class ConfiguratorViewModel private constructor(
    private val configurator: FeatureManager
): ScopedViewModel()
{
    /**
     * With no replay or buffer, emit waits for every active collector, and an event emitted while
     * nothing collects is lost.
     */
    private val eventChannel = MutableSharedFlow<ConfiguratorEvent>()
    val events = eventChannel.asSharedFlow()

    /**
     * Each map from observeStates becomes a list with one item per entry, the key as the feature
     * and the nullable value as its selection.
     */
    private val featureMap: Flow<List<ConfiguratorFeatureUIItem>> = configurator.observeStates()
        .map { features ->
            features.map {
                ConfiguratorFeatureUIItem(
                    feature = it.key,
                    isSelected = it.value
                )
            }
        }
    val features = featureMap

    // Commits pending overrides and reports the outcome as a toggle event.
    private suspend fun emitState() {
        if(configurator.commitOverrides()) {
            eventChannel.emit(ConfiguratorEvent.ToggleOn)
        } else {
            eventChannel.emit(ConfiguratorEvent.ToggleOff)
        }
    }

    fun onAlertDismissed(alertId: String) {
        viewModelScope.launch {
            // Callbacks for any other alert id do nothing here.
            if (alertId != ALERT_APPLY_BEFORE_CLOSE_ID) {
                return@launch
            }
            configurator.clearOverrides()
            eventChannel.emit(ConfiguratorEvent.ToggleOff)
        }
    }

    fun onAlertClosed(alertId: String) {
        viewModelScope.launch {
            if (alertId == ALERT_APPLY_BEFORE_CLOSE_ID) {
                emitState()
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            emitState()
        }
    }

    fun close() {
        viewModelScope.launch {
            // The alert id lets onAlertDismissed and onAlertClosed tell this alert's answer apart
            // from other alerts.
            if(configurator.hasOverrides()) {
                eventChannel.emit(
                    value = ConfiguratorEvent.ShowAlert(
                        message = "Changes not saved.\nDo you wish to apply them (restart required)?",
                        positiveAction = "Apply",
                        negativeAction = "Close",
                        id = ALERT_APPLY_BEFORE_CLOSE_ID
                    )
                )
            } else {
                eventChannel.emit(ConfiguratorEvent.ToggleOff)
            }
        }
    }

    fun setFeatureSelected(featureUIItem: ConfiguratorFeatureUIItem) {
        viewModelScope.launch {
            // A null selection counts as unselected, so an item with isSelected null is enabled.
            if(featureUIItem.isSelected == true) {
                configurator.disableFeature(featureUIItem.feature)
            } else {
                configurator.enableFeature(featureUIItem.feature)
            }
        }
    }

    fun save() {
        viewModelScope.launch {
            // Resets to defaults and emits no event.
            configurator.resetToDefaults()
        }
    }

    sealed class ConfiguratorEvent {
        object ToggleOn : ConfiguratorEvent()
        object ToggleOff : ConfiguratorEvent()
        /**
         * ShowAlert is a plain class, so two alerts with equal fields are still not equal.
         */
        class ShowAlert(
            val message: String,
            val positiveAction: String?,
            val negativeAction: String?,
            val id: String,
        ): ConfiguratorEvent()
    }

    object Factory {
        /**
         * requireNotNull throws IllegalArgumentException if getInstance returns null.
         */
        fun build() = ConfiguratorViewModel(
            configurator = requireNotNull(FeatureManager.getInstance())
        )
    }

    companion object {
        private const val ALERT_APPLY_BEFORE_CLOSE_ID = "ALERT_APPLY_BEFORE_CLOSE_ID"
    }
}
