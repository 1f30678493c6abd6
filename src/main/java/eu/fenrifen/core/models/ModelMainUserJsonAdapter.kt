/*
 * Converts ModelMainUser to and from a JSON object whose keys are snake_case names such as user_id
 * and photo_filename. The constructor builds one key table and one delegate adapter per field type
 * from the given Moshi instance. fromJson matches each key against that table and hands the value
 * to the matching delegate. It builds the model only after the object is closed and all five
 * required fields are present. toJson writes all ten keys in a fixed order through the same
 * delegates.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.util.Objects

class ModelMainUserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModelMainUser>() {
    /**
     * Key table for selectName; each key's position here is the branch number used in fromJson, so
     * reordering or inserting keys means renumbering those branches.
     */
    private val options: JsonReader.Options
    private val intAdapter: JsonAdapter<Int>
    /**
     * Shared by last_name, first_name and email; Moshi does not enforce the declared non-null type
     * here, so fromJson checks each result for null itself.
     */
    private val stringAdapter: JsonAdapter<String>
    private val listOfModelAccountWrapperAdapter:
        JsonAdapter<List<ModelAccountWrapper>>
    private val nullableListOfModelLanguageAdapter:
        JsonAdapter<List<ModelLanguage>?>
    private val nullableStringAdapter: JsonAdapter<String?>
    private val nullableListOfModelAlertAdapter:
        JsonAdapter<List<ModelAlert>?>
    private val nullableBooleanAdapter: JsonAdapter<Boolean?>
    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?>

    init {
        // Bootstrap un/marshall options for keys originating for the JSON.
        val options = JsonReader.Options.of("user_id",
            "last_name",
            "first_name",
            "email",
            "account_users",
            "languages",
            "phone",
            "alerts",
            "is_classified_manager",
            "photo_filename")

        this.options = options
        // The third argument is only the property name Moshi uses in error messages; it does not
        // select a JSON key.
        val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "userID")
        this.intAdapter = intAdapter
        this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "lastName")
        // MutableList::class.java is the same java.util.List class as List::class.java, so this
        // requests the same list type as the languages delegate, only with ModelAccountWrapper
        // elements.
        this.listOfModelAccountWrapperAdapter = moshi.adapter(
            Types.newParameterizedType(MutableList::class.java,
                ModelAccountWrapper::class.java),
            emptySet(), "accountUsers")

        val nullableListOfModelLanguageAdapter: JsonAdapter<List<ModelLanguage>?> =
            moshi.adapter(
                Types.newParameterizedType(List::class.java, ModelLanguage::class.java),
                emptySet(), "languages")
        this.nullableListOfModelLanguageAdapter = nullableListOfModelLanguageAdapter

        // Requested with the same String type as stringAdapter; the only difference is that
        // fromJson accepts a null result from this one.
        val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "phone")
        this.nullableStringAdapter = nullableStringAdapter

        val nullableListOfModelAlertAdapter: JsonAdapter<List<ModelAlert>?> =
            moshi.adapter(
                Types.newParameterizedType(MutableList::class.java, ModelAlert::class.java),
                emptySet(), "alerts")
        this.nullableListOfModelAlertAdapter = nullableListOfModelAlertAdapter

        val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isClassifiedManager")
        this.nullableBooleanAdapter = nullableBooleanAdapter
        val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> = moshi.adapter(ImageDescriptor::class.java, emptySet(), "photo")
        this.nullableImageDescriptorAdapter = nullableImageDescriptorAdapter
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ModelMainUser {
        // All locals start null, so after the loop null means absent or, for optional fields,
        // explicitly null; a repeated key overwrites the earlier value.
        var userId: Int? = null
        var lastName: String? = null
        var firstName: String? = null
        var emailAddress: String? = null
        var accountUsers: List<ModelAccountWrapper>? = null
        var languages: List<ModelLanguage>? = null
        var phoneNumber: String? = null
        var alerts: List<ModelAlert>? = null
        var isClassifiedManager: Boolean? = null
        var photo: ImageDescriptor? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key.
            when (reader.selectName(options)) {
                0 -> {
                    userId = intAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails here, with a different
                    // error than a missing key, which is caught after the loop.
                    if (userId == null) {
                        throw Util.unexpectedNull("userID", "user_id", reader)
                    }
                }
                1 -> {
                    lastName = stringAdapter.fromJson(reader)
                    if (lastName == null) {
                        throw Util.unexpectedNull("lastName", "last_name", reader)
                    }
                }
                2 -> {
                    firstName = stringAdapter.fromJson(reader)
                    if (firstName == null) {
                        throw Util.unexpectedNull("firstName", "first_name", reader)
                    }
                }
                3 -> {
                    emailAddress = stringAdapter.fromJson(reader)
                    if (emailAddress == null) {
                        throw Util.unexpectedNull("email", "email", reader)
                    }
                }
                4 -> {
                    accountUsers = listOfModelAccountWrapperAdapter
                        .fromJson(reader) ?: throw Util.unexpectedNull(
                            "accountUsers", "account_users", reader)
                }
                // For optional fields, a JSON null and an absent key both leave null, so the model
                // cannot tell them apart.
                5 -> languages = nullableListOfModelLanguageAdapter.fromJson(reader)
                6 -> phoneNumber = nullableStringAdapter.fromJson(reader)
                7 -> alerts = nullableListOfModelAlertAdapter.fromJson(reader)
                8 -> isClassifiedManager =
                    nullableBooleanAdapter.fromJson(reader)
                9 -> photo = nullableImageDescriptorAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped together with their whole value, including nested
                    // objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Checked in this order, so only the first missing required field is reported; an object
        // lacking both user_id and email fails naming userID only.
        when {
            userId == null -> {
                throw Util.missingProperty("userID", "user_id", reader)
            }
            lastName == null -> {
                throw Util.missingProperty("lastName", "last_name", reader)
            }
            firstName == null -> {
                throw Util.missingProperty("firstName", "first_name", reader)
            }
            emailAddress == null -> {
                throw Util.missingProperty("email", "email", reader)
            }
            accountUsers == null -> {
                throw Util.missingProperty("accountUsers", "account_users", reader)
            }
            else -> {
                // Constructor arguments are positional and follow the key order of options.
                return ModelMainUser(userId,
                    lastName,
                    firstName,
                    emailAddress,
                    accountUsers,
                    languages,
                    phoneNumber,
                    alerts,
                    isClassifiedManager,
                    photo)
            }
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ModelMainUser?) {
        // Throws NullPointerException for a null value, so the value?. accesses below never see
        // null; callers that need null output must use nullSafe().
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // All ten keys are always written, in the same order as options; the nullable delegates
        // receive null for unset optional fields.
        writer.name("user_id")
        this.intAdapter.toJson(writer, value?.userID)
        writer.name("last_name")
        this.stringAdapter.toJson(writer, value?.lastName)
        writer.name("first_name")
        this.stringAdapter.toJson(writer, value?.firstName)
        writer.name("email")
        this.stringAdapter.toJson(writer, value?.email)
        writer.name("account_users")
        this.listOfModelAccountWrapperAdapter.toJson(writer, value?.accountUsers)
        writer.name("languages")
        this.nullableListOfModelLanguageAdapter.toJson(writer, value?.languages)
        writer.name("phone")
        this.nullableStringAdapter.toJson(writer, value?.phone)
        writer.name("alerts")
        this.nullableListOfModelAlertAdapter.toJson(writer, value?.alerts)
        writer.name("is_classified_manager")
        this.nullableBooleanAdapter.toJson(writer, value?.isClassifiedManager)
        // The photo property goes out under photo_filename, the same key fromJson reads into
        // photo.
        writer.name("photo_filename")
        this.nullableImageDescriptorAdapter.toJson(writer, value?.photo)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 35 is the exact length of the result: 21 characters for
        // GeneratedJsonAdapter(, 13 for ModelMainUser and 1 for the closing parenthesis.
        val result = StringBuilder(35).append("GeneratedJsonAdapter(")
                .append("ModelMainUser").append(')').toString()
        return result
    }
}
