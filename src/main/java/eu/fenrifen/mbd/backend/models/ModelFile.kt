package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

/**
 * A file attached to a message: its title and link. Moshi reads it with ModelFileJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class ModelFile(
    val title: String,
    val link: String,
)
