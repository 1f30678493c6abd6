/*
 * Callback contract that receives the string key of a clicked button.
 */
package app.buttons

interface ButtonListener {
    fun onButtonClick(key: String)
}
