/*
 * Reads and writes ContactServiceMessageApiDTO as a JSON object keyed title, content, name, email,
 * phone, activity_domain_id and country_code. fromJson accepts the keys in any order and skips
 * unknown ones. It rejects null or absent values with an exception that names both the Kotlin
 * property and the JSON key. toJson emits all seven keys in declaration order.
 */
package eu.fenrifen.contactus.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContactServiceMessageApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ContactServiceMessageApiDTO>() {
  /**
   * selectName returns a position in this list, 0 for title through 6 for country_code, and
   * fromJson's when dispatches on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "content",
      "name", "email", "phone", "activity_domain_id", "country_code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java, emptySet(), "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
      Int::class.javaPrimitiveType!!, emptySet(), "activityDomainId")

  /**
   * 49 is 21 characters of "GeneratedJsonAdapter(", plus 27 for the class name, plus 1 for ')'.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("ContactServiceMessageApiDTO").append(')') }

  /**
   * Each local starts as null, meaning not yet seen; for the input {"title":"A"} only title0 is
   * set, so the content check after the loop throws missingProperty.
   */
  override fun fromJson(reader: JsonReader): ContactServiceMessageApiDTO {var title0: String? = null
    var content0: String? = null
    var name0: String? = null
    var email0: String? = null
    var phone0: String? = null
    var activityDomainId0: Int? = null
    var countryCode0: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
        when (reader.selectName(this.options)) {0 -> {title0 = stringAdapter.fromJson(reader)
        // unexpectedNull takes the property name first and then the JSON name; for this field both
        // are title.
        if(title0 == null) {throw Util.unexpectedNull("title","title", reader)} }
    1 -> {content0 = stringAdapter.fromJson(reader)
        if(content0 == null) {throw Util.unexpectedNull("content","content", reader)} }
    2 -> {name0 = stringAdapter.fromJson(reader)
        if(name0 == null) {throw Util.unexpectedNull("name","name", reader)} }
    3 -> {email0 = stringAdapter.fromJson(reader)
        if(email0 == null) {throw Util.unexpectedNull("email","email", reader)} }
    4 -> {phone0 = stringAdapter.fromJson(reader)
        if(phone0 == null) {throw Util.unexpectedNull("phone","phone", reader)} }
    5 -> {activityDomainId0 = intAdapter.fromJson(reader)
        // For this field the two names differ: activityDomainId in Kotlin and activity_domain_id
        // in JSON.
        if(activityDomainId0 == null) {throw Util.unexpectedNull("activityDomainId","activity_domain_id", reader)} }
    6 -> {countryCode0 = stringAdapter.fromJson(reader)
        if(countryCode0 == null) {throw Util.unexpectedNull("countryCode","country_code", reader)} }
    -1 -> {reader.skipName()
        reader.skipValue()} }}
    reader.endObject()
    if (title0 == null) {throw Util.missingProperty("title","title", reader)}
    if (content0 == null) {throw Util.missingProperty("content","content", reader)}
    if (name0 == null) {throw Util.missingProperty("name","name", reader)}
    if (email0 == null) {throw Util.missingProperty("email","email", reader)}
    if (phone0 == null) {throw Util.missingProperty("phone","phone", reader)}
    if (activityDomainId0 == null) {throw Util.missingProperty("activityDomainId","activity_domain_id", reader)}
    val activityDomainId1 = activityDomainId0.let {it}
    if (countryCode0 == null) {throw Util.missingProperty("countryCode","country_code", reader)}
    // All seven locals are known to be non-null from the checks above, so they pass straight to
    // the non-null parameters.
    return ContactServiceMessageApiDTO(title = title0, content = content0, name = name0, email =
        email0, phone = phone0, activityDomainId = activityDomainId1, countryCode = countryCode0) }

  override fun toJson(writer: JsonWriter, value_: ContactServiceMessageApiDTO?) {
    // Writing a null DTO throws here instead of emitting JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in constructor order whatever order they were read in, so a round trip may
    // reorder keys but keeps their values.
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("activity_domain_id")
    intAdapter.toJson(writer, value_.activityDomainId)
    writer.name("country_code")
    stringAdapter.toJson(writer, value_.countryCode)
    writer.endObject() }
}
