/*
 * Holds a nullable name and three chapter strings that default to null; it is parcelable, and a
 * generated adapter maps it to JSON.
 */
package eu.fenrifen.core.models.xiti

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class ModelXitiHeader(
  val name: String? = null,
  val chapter1: String? = null,
  val chapter2: String? = null,
  val chapter3: String? = null,
) : Parcelable
