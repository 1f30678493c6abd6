/*
 * Reads and writes ModelOptionResults as a JSON object through Moshi. The constructor gets one
 * delegate adapter per value type from the given Moshi, and fromJson and toJson reuse those
 * adapters. Nested ModelOption, ModelOptionCredit and ModelXiti values therefore follow that
 * Moshi's configuration. fromJson takes keys in any order and skips unknown ones. No property is
 * required, so absent keys stay null. toJson writes all ten keys in a fixed order.
 */
package eu.fenrifen.core.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.fenrifen.core.models.xiti.ModelXiti

class ModelOptionResultsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelOptionResults>() {

    /**
     * selectName returns a name's position in this list, and the when branches in fromJson match
     * on it. To add a key, append it here and add a branch with the new index.
     */
    private val options = JsonReader.Options.of(
            "title_page", "description_page", "options", "remaining_credits", "remaining_credits_label",
            "credits_title_modal", "credits_button_label", "credits", "xiti", "references"
    )
    /**
     * One String adapter serves all five text fields. The name passed last is what Moshi reports
     * if the lookup fails.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "pageTitle")
    private val nullableListOfModelOptionAdapter: JsonAdapter<List<ModelOption>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelOption::class.java), emptySet(), "options")
    /**
     * javaObjectType asks for the boxed Integer adapter, which accepts a JSON null where a
     * primitive int adapter would not.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "remainingCredits")
    private val nullableListOfModelOptionCreditAdapter: JsonAdapter<List<ModelOptionCredit>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelOptionCredit::class.java), emptySet(), "credits")
    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> = moshi.adapter(ModelXiti::class.java, emptySet(), "xiti")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "references")

    override fun fromJson(reader: JsonReader): ModelOptionResults {
        reader.beginObject()

        var pageTitle: String? = null
        var pageDescription: String? = null
        var options: List<ModelOption>? = null
        var remainingCredits: Int? = null
        var remainingCreditsLabel: String? = null
        var buyCreditsTitleModal: String? = null
        var buyCreditsButtonLabel: String? = null
        var credits: List<ModelOptionCredit>? = null
        var xiti: ModelXiti? = null
        var references: List<String>? = null
        while (reader.hasNext()) {
            // this.options is required here because the local variable options declared above
            // shadows the field.
            when (reader.selectName(this.options)) {
                0 -> pageTitle = nullableStringAdapter.fromJson(reader)
                1 -> pageDescription = nullableStringAdapter.fromJson(reader)
                2 -> options = nullableListOfModelOptionAdapter.fromJson(reader)
                // A null or missing remaining_credits leaves remainingCredits null rather than 0.
                3 -> remainingCredits = nullableIntAdapter.fromJson(reader)
                4 -> remainingCreditsLabel = nullableStringAdapter.fromJson(reader)
                5 -> buyCreditsTitleModal = nullableStringAdapter.fromJson(reader)
                6 -> buyCreditsButtonLabel = nullableStringAdapter.fromJson(reader)
                7 -> credits = nullableListOfModelOptionCreditAdapter.fromJson(reader)
                8 -> xiti = nullableModelXitiAdapter.fromJson(reader)
                // If a key repeats, its later value overwrites the earlier one.
                9 -> references = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Nothing is checked for presence, so an empty object {} yields an instance with every
        // property null.
        return ModelOptionResults(
                pageTitle = pageTitle,
                pageDescription = pageDescription,
                options = options,
                remainingCredits = remainingCredits,
                remainingCreditsLabel = remainingCreditsLabel,
                buyCreditsTitleModal = buyCreditsTitleModal,
                buyCreditsButtonLabel = buyCreditsButtonLabel,
                credits = credits,
                xiti = xiti,
                references = references
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelOptionResults?) {
        // A null root is refused here, while nulls inside the object go to each delegate adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the names list. Null properties still pass through
        // their adapters, so whether a null key appears depends on the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("title_page")
        nullableStringAdapter.toJson(writer, value_.pageTitle)
        writer.name("description_page")
        nullableStringAdapter.toJson(writer, value_.pageDescription)
        writer.name("options")
        nullableListOfModelOptionAdapter.toJson(writer, value_.options)
        writer.name("remaining_credits")
        nullableIntAdapter.toJson(writer, value_.remainingCredits)
        writer.name("remaining_credits_label")
        nullableStringAdapter.toJson(writer, value_.remainingCreditsLabel)
        writer.name("credits_title_modal")
        nullableStringAdapter.toJson(writer, value_.buyCreditsTitleModal)
        writer.name("credits_button_label")
        nullableStringAdapter.toJson(writer, value_.buyCreditsButtonLabel)
        writer.name("credits")
        nullableListOfModelOptionCreditAdapter.toJson(writer, value_.credits)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value_.xiti)
        writer.name("references")
        nullableListOfStringAdapter.toJson(writer, value_.references)
        writer.endObject()
    }

    override fun toString(): String {
        // The 40 only presizes the builder.
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("ModelOptionResults").append(')')
        }
    }
}
