/*
 * Implements DialogFactory by passing all three arguments to InfoFragment.create and returning the
 * fragment as a DialogPresenter.
 */
package app.info3

import app.dialog2.DialogFactory
import app.dialog2.DialogPresenter

class InfoFragmentFactory : DialogFactory {

  override fun create(title: String,
                      text: String,
                      urlMap: Map<String, String>?): DialogPresenter {
    return InfoFragment.create(title, text, urlMap)
  }
}
