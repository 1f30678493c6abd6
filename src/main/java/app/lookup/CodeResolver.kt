/*
 * Maps a string code to a ParameterItem, or to null.
 */
package app.lookup

import app.classified.price.ParameterItem

interface CodeResolver {

    fun resolve(code: String): ParameterItem?
}
