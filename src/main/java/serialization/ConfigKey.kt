package serialization

/**
 * The key under which a configuration property is read: Gson's SerializedName, under the name that the
 * consent configuration models give it.
 */
typealias ConfigKey = com.google.gson.annotations.SerializedName
