/*
 * Implements AdSourceFactory by building a HelperModalFragment, either from a ready parameter list
 * or from a helper name and type. Null inputs become an empty list or an empty string before they
 * reach the fragment's companion builders.
 */
package app.helper.modal

import app.ads.AdSource
import app.ads.AdSourceFactory
import app.classified.price.ParameterItem

/**
 * Создаёт информационное вспомагательное поле в виде фрагмента
 *
 */
class HelperFragmentLauncher : AdSourceFactory {

    override fun createSource(
        parameters: List<ParameterItem>?,
        requestKey: String?
    ): AdSource {
        return HelperModalFragment.createForParameters(
            parameters.orEmpty(),
            requestKey.orEmpty()
        )
    }

    override fun createHelperSource(
        helperName: String?,
        helperType: String?,
        requestKey: String?
    ): AdSource {
        return HelperModalFragment.createForHelper(
            helperName.orEmpty(),
            helperType.orEmpty(),
            requestKey.orEmpty()
        )
    }
}
