/*
 * Keeps the detail-pane flag for the settings fragment across configuration changes.
 */
package settings.account

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class SettingsAccountViewModel : ViewModel() {

    private val events = MutableSharedFlow<Any>()
    private val eventFlow: SharedFlow<Any> = events.asSharedFlow()

    /**
     * Written only when the fragment starts fresh.
     */
    var detailVisible: Boolean = true
}
