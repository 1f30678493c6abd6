/*
 * Models the rows of a dealer list: a dealer, an ad slot carrying its format, type and loader, or
 * a total marker.
 */
package app.classifieds

import eu.fenrifen.core.models.AdFormatType
import eu.fenrifen.core.models.ModelAdServerFormat
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer

sealed class DealerState {

    class DealerItem(var dealer: ModelDealer) : DealerState()

    class DealerRequest(
        val params: ModelAdServerFormat,
        val type: AdFormatType,
        val loader: AdLoaderState,
    ) : DealerState()

    class DealerTotal(private val total: Int) : DealerState()
}
