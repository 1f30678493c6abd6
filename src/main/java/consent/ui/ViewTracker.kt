package consent.ui

import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.Job

class ViewTracker {

    private var job: Job? = null

    fun cancel() {
        // Does nothing if show was never called.
        job?.cancel(null)
    }

    fun show(fragment: DialogFragment, uiProvider: ConsentVisibilityController) {
        // The dialog is dismissed as soon as the flow reports the preferences not visible.
        job = fragment.collectInLifecycle(uiProvider.getPreferencesVisibleFlow()) { visible ->
            if(visible.not())
                fragment.dismiss()
        }
    }
}
