/*
 * Lists the option icons with their JSON codes and pairs them with a Moshi adapter that translates
 * in both directions.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

@JsonClass(generateAdapter = false)
enum class FrontOfficeOptionsIcon(val code: String) {
    Top("tete-de-liste"),
    Promote("mise-en-avant"),
    Hire("location"),
    Flash("vente-flash"),
    Urgent("urgent"),
    Rabbit("rabbit"),
    OldMan("old-man"),
    BundleLbc("bundle-lbc"),
    Unknown("unknown");

    class Adapter {
        /**
         * Looks up the code with a linear search over the constants. Any unmatched string becomes
         * Unknown instead of failing the parse, and writing Unknown emits "unknown".
         */
        @FromJson
        fun fromJson(value: String): FrontOfficeOptionsIcon = values().find { it.code == value } ?: Unknown

        @ToJson
        fun toJson(value: FrontOfficeOptionsIcon): String = value.code
    }
}
