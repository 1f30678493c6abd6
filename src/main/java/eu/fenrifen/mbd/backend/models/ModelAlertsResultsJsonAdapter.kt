/*
 * Moshi adapter that reads and writes ModelAlertsResults under the keys alerts and xiti. fromJson
 * records in a bitmask which constructor arguments were found. When both are present it calls the
 * constructor directly; otherwise it calls the reflected default-argument constructor with that
 * mask, so the absent ones take their declared defaults.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.core.models.xiti.ModelXiti
import java.lang.reflect.Constructor

public class ModelAlertsResultsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelAlertsResults>() {
  /**
   * The order here gives the indices 0 and 1 that selectName returns below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("alerts", "xiti")

  private val mutableListOfModelAlertAdapter: JsonAdapter<List<ModelAlert>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelAlert::class.java), emptySet(),
      "alerts")

  private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
      moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")

  @Volatile
  private var constructorRef: Constructor<ModelAlertsResults>? = null

  public override fun fromJson(reader: JsonReader): ModelAlertsResults {
    // Starts with all bits set; reading alerts clears bit 0 and reading xiti clears bit 1, so both
    // present gives -1 and ~1 and ~2 = -4.
    var mask0 = -1
    var alerts: List<ModelAlert>? = null
    var xitiParams: ModelXiti? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // An explicit JSON null for alerts throws, while a missing key leaves the default empty
          // list.
          alerts = this.mutableListOfModelAlertAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("alerts", "alerts", reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          // A null xiti value is accepted and still counts as provided.
          xitiParams = this.nullableModelXitiAdapter.fromJson(reader)

          mask0 = mask0 and (2.inv())
        }
        -1 -> {
          // Unknown keys are skipped with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    return if (mask0 == -4) {
      ModelAlertsResults(
      alerts = alerts as MutableList<ModelAlert>,
      xitiParams = xitiParams,
      )
    } else {
      // The constructor is looked up once and cached; concurrent first calls may each look it up.
      val localConstructor: Constructor<ModelAlertsResults> = this.constructorRef ?:
          ModelAlertsResults::class.java.getDeclaredConstructor(List::class.java, ModelXiti::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: with only alerts present, mask0 is -2, bit 1 is still set and xitiParams falls
      // back to null.
      localConstructor.newInstance(alerts, xitiParams, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ModelAlertsResults?): Unit {
    if (value_ == null) {
      // Only a non-null value can be written; nullSafe handles nulls.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("alerts")
    this.mutableListOfModelAlertAdapter.toJson(writer, value_.alerts)
    writer.name("xiti")
    this.nullableModelXitiAdapter.toJson(writer, value_.xitiParams)
    writer.endObject()
  }

  /**
   * Produces GeneratedJsonAdapter(ModelAlertsResults).
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ModelAlertsResults").append(')') }
}
