/*
 * Moshi adapter that maps ISO date strings to Date and back through DateUtils. A null value passes
 * through as null in both directions.
 */
package eu.fenrifen.core.models.adapters

import app.util.DateUtils
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.Date

/**
 * Serializes and deserializes a Date
 */
class DateAdapter {
  @FromJson
  fun fromJson(isoDate: String?): Date? {
    return isoDate?.let { DateUtils.parseIsoDate(it) }
  }

  @ToJson
  fun toJson(date: Date?): String? {
    return if (date != null) DateUtils.formatIso(date) else null
  }
}
