package eu.fenrifen.core.models.xiti

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * The tracking block the server sends with a page. Moshi reads it with ModelXitiJsonAdapter; every
 * part may be absent.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class ModelXiti(
  val data: ModelXitiData? = null,
  val page: ModelXitiData? = null,
  val header: ModelXitiHeader? = null,
) : Parcelable
