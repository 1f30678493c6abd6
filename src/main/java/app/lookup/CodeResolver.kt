package app.lookup

import app.classified.price.ParameterItem

interface CodeResolver {

    /**
     * Null means no item exists for this code.
     */
    operator fun get(code: String): ParameterItem?
}
