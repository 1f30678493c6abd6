/*
 * Converts ModelServiceMessage to and from a JSON object with seven keys, two of them in
 * snake_case. Both directions share one String and one int delegate adapter, created once from the
 * Moshi instance. fromJson collects each field into a nullable local as names arrive in any order,
 * then requires all seven before calling the constructor. toJson writes them back in a fixed
 * order. serviceId has no key, so it is neither read nor written.
 */
package eu.fenrifen.contactus.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

class ModelServiceMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ModelServiceMessage>() {
    /**
     * Each name's index here is its branch number in fromJson's when, so reordering this list
     * requires renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "content",
            "name", "email", "phone", "activity_domain_id", "country_code")

    /**
     * One String adapter serves all six string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java, emptySet(), "title")

    /**
     * Primitive int adapter for activity_domain_id, used both when reading and when writing.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
            Int::class.javaPrimitiveType!!, emptySet(), "activityDomainId")

    @Volatile
    private var constructorRef: Constructor<ModelServiceMessage>? = null

    /**
     * Capacity 41 matches the result exactly: 21 characters of prefix, 19 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("ModelServiceMessage").append(')') }

    /**
     * A key repeated in the input overwrites the earlier value, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): ModelServiceMessage {var title0: String? = null
        var content0: String? = null
        var name0: String? = null
        var email0: String? = null
        var phone0: String? = null
        var activityDomainId0: Int? = null
        var countryCode0: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {0 -> {title0 = stringAdapter.fromJson(reader)
            // A key present with a JSON null fails here with unexpectedNull, which is kept
            // distinct from a key that is absent.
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
            if(activityDomainId0 == null) {throw Util.unexpectedNull("activityDomainId","activity_domain_id", reader)} }
        6 -> {countryCode0 = stringAdapter.fromJson(reader)
            if(countryCode0 == null) {throw Util.unexpectedNull("countryCode","country_code", reader)} }
        -1 -> {reader.skipName()
            reader.skipValue()} }}
        reader.endObject()
        // These checks run only after endObject has consumed the whole object; the first absent
        // field in this order is the one reported.
        if (title0 == null) {throw Util.missingProperty("title","title", reader)}
        if (content0 == null) {throw Util.missingProperty("content","content", reader)}
        if (name0 == null) {throw Util.missingProperty("name","name", reader)}
        if (email0 == null) {throw Util.missingProperty("email","email", reader)}
        if (phone0 == null) {throw Util.missingProperty("phone","phone", reader)}
        if (activityDomainId0 == null) {throw Util.missingProperty("activityDomainId","activity_domain_id", reader)}
        val activityDomainId1 = activityDomainId0.let {it}
        if (countryCode0 == null) {throw Util.missingProperty("countryCode","country_code", reader)}
        // serviceId is not passed, so every decoded message carries -1.
        return ModelServiceMessage(title = title0, content = content0, name = name0, email = email0,
                phone = phone0, activityDomainId = activityDomainId1, countryCode = countryCode0) }

    override fun toJson(writer: JsonWriter, value_: ModelServiceMessage?) {
        // A null value is rejected instead of being written as JSON null; wrapping the adapter
        // with nullSafe() allows nulls.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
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
