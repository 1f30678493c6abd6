/*
 * Turns the contact-us JSON object into a ContactUsFormDetailsApiDTO by reading its names by hand.
 * fromJson walks the top-level object and hands activities, info and xiti to adapters taken from
 * the Moshi instance. It passes services_pro and services_not_pro to readServices. Names not
 * listed are skipped along with their values, and any absent name leaves its property null.
 * Writing is not supported.
 */
package eu.fenrifen.contactus.network.dtos

import app.classified.draft.ServiceItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.fenrifen.core.models.ModelActivityDomain
import eu.fenrifen.core.models.xiti.ModelXiti

/**
 * Reads service/contact.json. A service is read from its "id" and "title" (ServiceItem has no
 * adapter of its own); its other names are skipped.
 */
class ContactUsFormDetailsApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ContactUsFormDetailsApiDTO>() {
  /**
   * selectName returns the index in this list, so its order must match the when branches; for
   * example, "info" is index 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("activities", "services_pro",
      "services_not_pro", "info", "xiti")

  private val serviceOptions: JsonReader.Options = JsonReader.Options.of("id", "title")

  private val activitiesAdapter: JsonAdapter<List<ModelActivityDomain>?> = moshi.adapter(
      Types.newParameterizedType(List::class.java, ModelActivityDomain::class.java), emptySet(), "activities")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "info")

  private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> = moshi.adapter(ModelXiti::class.java, emptySet(), "xiti")

  override fun toString(): String = "GeneratedJsonAdapter(ContactUsFormDetailsApiDTO)"

  override fun fromJson(reader: JsonReader): ContactUsFormDetailsApiDTO {
    var activities: List<ModelActivityDomain>? = null
    var servicesPro: List<ServiceItem>? = null
    var servicesNotPro: List<ServiceItem>? = null
    var info: String? = null
    var xiti: ModelXiti? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name overwrites the earlier value, since each branch reassigns its variable.
      when (reader.selectName(options)) {
        0 -> activities = activitiesAdapter.fromJson(reader)
        1 -> servicesPro = readServices(reader)
        2 -> servicesNotPro = readServices(reader)
        3 -> info = nullableStringAdapter.fromJson(reader)
        4 -> xiti = nullableModelXitiAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ContactUsFormDetailsApiDTO(activities, servicesPro, servicesNotPro, info, xiti)
  }

  private fun readServices(reader: JsonReader): List<ServiceItem>? {
    // A JSON null gives a null list, while [] gives an empty one; the options getter of the DTO
    // treats both as empty.
    if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
    val services = mutableListOf<ServiceItem>()
    reader.beginArray()
    while (reader.hasNext()) {
      // These are the defaults for a service missing a name: {"title":"Rent"} gives ServiceItem(0,
      // "Rent"). A null id or title throws, as nextInt and nextString reject null.
      var id = 0
      var title = ""
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(serviceOptions)) {
          0 -> id = reader.nextInt()
          1 -> title = reader.nextString()
          -1 -> {
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      services += ServiceItem(id, title)
    }
    reader.endArray()
    return services
  }

  override fun toJson(writer: JsonWriter, value_: ContactUsFormDetailsApiDTO?) {
    throw UnsupportedOperationException("ContactUsFormDetailsApiDTO is only read")
  }
}
