/*
 * Groups carriers with an optional classified id and ModelXiti value.
 */
package app.classifieds

import eu.fenrifen.core.models.xiti.ModelXiti

class CarriersList(
    private val classifiedId: Int?,
    val carriers: List<Carrier>,
    private val xiti: ModelXiti?,
)
