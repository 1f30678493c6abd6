/*
 * Fetches the carriers for a quotation and turns them into a display list: a title label, a count
 * line, then one pre-checked item per carrier. Carriers without a transportId are left out. A
 * response with no carrier list at all fails with UnknownError.
 */
package app.dealers

import app.classifieds.ListItem
import keyed.codes.CodeKey
import app.core.RepositoryProvider
import shipping.quotation2.ShippingQuotationApi

class CarrierListLoader(
    private val shippingRepository: ShippingQuotationApi,
) {

    fun loadCarriers(
        repos: RepositoryProvider,
        quotationId: Int,
        completion: (Result<List<ListItem>>) -> Unit,
    ) {
        shippingRepository.fetchCarriers(quotationId) { result ->
            result
                .onSuccess { carriers ->
                    val carriersList = carriers.carriers?.mapNotNull { carrier ->
                        carrier.transportId?.let { transportId ->
                            ListItem.CheckableItem(
                                name = carrier.description.orEmpty(),
                                id = transportId,
                                isChecked = true,
                            )
                        }
                    } ?: emptyList()

                    // An empty but non-null carrier list still succeeds, giving just the title and
                    // a count of 0.
                    if (carriers.carriers != null) {
                        val list = carriersList.toMutableList<ListItem>()

                        list.add(
                            0,
                            ListItem.TextItem(
                                repos.labelProvider.getLabel(
                                    key = CodeKey.CARRIER_TITLE.key,
                                ),
                            )
                        )
                        // The count is read after the title is inserted and before this item is,
                        // so size minus one equals the carrier count. For example, 3 carriers give
                        // size 4 here and number 3.
                        list.add(
                            1,
                            ListItem.NumberedText(
                                text = repos.labelProvider.getLabel(
                                    key = CodeKey.CARRIER_COUNT.key,
                                ), number = list.size - 1,
                            )
                        )

                        completion(Result.success(list))
                    } else {
                        completion(Result.failure(UnknownError()))
                    }
                }
                .onFailure {
                    completion(Result.failure(it))
                }
        }
    }
}
