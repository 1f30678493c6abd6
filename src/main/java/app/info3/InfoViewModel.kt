/*
 * Keeps the info screen's title, text and link map across view recreation. Its factory builds an
 * instance with no arguments.
 */
package app.info3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InfoViewModel : ViewModel() {
  var title: String? = null
  var text: String? = null
  var urlMap: MutableMap<String, String>? = null

  class InfoViewModelFactory : ViewModelProvider.Factory {
    /**
     * The unchecked cast assumes only InfoViewModel is ever requested from this factory.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T
        = InfoViewModel() as T
  }
}
