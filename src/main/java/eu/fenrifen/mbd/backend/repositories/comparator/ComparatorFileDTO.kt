/*
 * Holds a timestamp and a list of classified ids, exposing that list as ids for IdListHolder.
 */
package eu.fenrifen.mbd.backend.repositories.comparator

import app.forms.IdListHolder
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ComparatorFileDTO(

    override val timestamp: Long,

    val classifieds: List<Int>

): IdListHolder {

    override val ids: List<Int> get() = classifieds

}
