/*
 * Holds the app Context for code, such as PreferenceStore, that reads it at construction.
 */
package app.support

import android.content.Context

object AppContextHolder {
    lateinit var appContext: Context
}
