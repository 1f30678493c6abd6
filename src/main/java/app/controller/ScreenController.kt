/*
 * Callbacks for showing a ForgotFragment screen, updating it, and reporting an Error on it.
 */
package app.controller

import app.forgot.ForgotFragment

interface ScreenController {

    fun onShow(screen: ForgotFragment)

    fun onUpdate(screen: ForgotFragment)

    fun showError(screen: ForgotFragment, error: Error)

}
