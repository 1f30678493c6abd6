/*
 * Builds ad sources either from parameter items or from a helper name and type.
 */
package app.ads

import app.classified.price.ParameterItem

interface AdSourceFactory {
    fun createSource(parameters: List<ParameterItem>?, requestKey: String?): AdSource
    fun createHelperSource(helperName: String?, helperType: String?, requestKey: String?): AdSource
}
