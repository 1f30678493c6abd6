package ui

import app.spec.SpecType
import eu.fenrifen.core.models.ImageDescriptor

/** One compared ad as the comparator's header row shows it. */
data class AdModel(
    val id: Int,
    val imageAsURL: ImageDescriptor?,
    val name: String,
    val price: String,
    val isPrivateChecked: Boolean
)

/** One row of the comparison grid: a spec's name or its values, one cell a compared ad. */
data class ComparatorRow(
    val type: SpecType,
    val data: List<String>
)

/** The contact button under one compared ad. */
data class ComparatorButtonModel(
    val classifiedID: Int,
    val resource: String
)
