package eu.fenrifen.core.models.xiti

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * The numbered tracking values, "3" to "20" in the JSON. Moshi reads it with
 * ModelXitiDataJsonAdapter; every field may be absent.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class ModelXitiData(
  val x3: String? = null,
  val x4: String? = null,
  val x5: String? = null,
  val x6: String? = null,
  val x7: String? = null,
  val x8: String? = null,
  val x9: String? = null,
  val x10: String? = null,
  val x11: String? = null,
  val x12: String? = null,
  val x13: String? = null,
  val x14: String? = null,
  val x15: String? = null,
  val x16: String? = null,
  val x17: String? = null,
  val x18: String? = null,
  val x19: String? = null,
  val x20: String? = null,
) : Parcelable {
  // The same values under the names of XitiTracker.XitiParam, whose numbers match the fields.
  val extension: String? get() = x3
  val siteId: String? get() = x4
  val advertiserId: String? get() = x5
  val classifiedId: String? get() = x6
  val rubricFamily: String? get() = x7
  val rubricMother: String? get() = x8
  val rubric: String? get() = x9
  val brand: String? get() = x10
  val currency: String? get() = x11
  val rubricId: String? get() = x12
  val price: String? get() = x13
  val country: String? get() = x14
  val region: String? get() = x15
  val city: String? get() = x16
  val url: String? get() = x17
  val model: String? get() = x18
  val accountType: String? get() = x19
  val classifiedType: String? get() = x20
}
