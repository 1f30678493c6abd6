/*
 * The three states the options list can be in: loaded results with a credits label, a failure, or
 * loading.
 */
package accountoptions

import app.options.OptionDescriptor

sealed class OptionsState {
    class Success(val results: List<OptionDescriptor>, val remainingCreditsLabel: String?): OptionsState()
    class Failure(private val error: Error?): OptionsState()
    object Loading: OptionsState()
}
