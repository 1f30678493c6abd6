/*
 * Describes the consent configuration as a tree of data classes whose properties are bound to JSON
 * keys through Gson's SerializedName annotations. The root AppConfiguration groups the app,
 * languages, notice, preferences, sync, texts, theme and user sections. Every constructor
 * parameter has a default, so Kotlin generates a no-argument constructor, and a key missing from
 * the input keeps its default. Values that behave like enums are stored as raw strings and
 * converted by companion parse functions. Those functions lowercase the input with a fixed locale
 * and fall back to a catch-all constant. A few var properties can be reassigned after loading; the
 * rest are declared val.
 */
package consent.config

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.CustomPurpose
import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.models.GoogleConfig
import io.didomi.sdk.purpose.common.model.PurposeCategory
import java.util.Locale
import consent.ui.InternalVendor

/**
 * App configuration. Each property is bound to the key named in its [SerializedName] annotation.
 */
data class AppConfiguration(
    @SerializedName("app")
    val app: App = App(),
    @SerializedName("languages")
    val languages: Languages = Languages(),
    @SerializedName("notice")
    val notice: Notice = Notice(),
    @SerializedName("preferences")
    val preferences: Preferences = Preferences(),
    @SerializedName("sync")
    val sync: SyncConfiguration = SyncConfiguration(),
    @SerializedName("texts")
    val textsConfiguration: Map<String, Map<String, String>> = mapOf(),
    @SerializedName("theme")
    val theme: Theme = Theme(),
    @SerializedName("user")
    val user: User = User()
) {

    companion object {
    }

    /**
     * Because country is a var and data-class equality includes every constructor property,
     * changing it after loading changes equals and hashCode. That can strand an instance already
     * stored in a hash-based set or map. consentDuration and deniedConsentDuration are typed Any:
     * the defaults are Longs, but a value read from JSON into Any need not be a Long, so readers
     * must check the runtime type.
     */
    data class App(
        @SerializedName("name")
        val name: String = "",
        @SerializedName("privacyPolicyURL")
        val privacyPolicyURL: String = "",
        @SerializedName("vendors")
        val vendors: Vendors = Vendors(),
        @SerializedName("gdprAppliesGlobally")
        val gdprAppliesGlobally: Boolean = true,
        @SerializedName("gdprAppliesWhenUnknown")
        val gdprAppliesWhenUnknown: Boolean = true,
        @SerializedName("customPurposes")
        val customPurposes: List<CustomPurpose> = listOf(),
        @SerializedName("essentialPurposes")
        val essentialPurposes: List<String> = listOf(),
        @SerializedName("consentDuration")
        val consentDuration: Any = 31622400L,
        @SerializedName("deniedConsentDuration")
        val deniedConsentDuration: Any = -1L,
        @SerializedName("logoUrl")
        val logoUrl: String = "",
        @SerializedName("shouldHideDidomiLogo")
        val shouldHideDidomiLogo: Boolean = false,
        @SerializedName("country")
        var country: String = "AA",
        @SerializedName("deploymentId")
        val deploymentId: String? = null,
        @SerializedName("version")
        val version: String = "",
        @SerializedName("alwaysShow")
        val alwaysShow: Boolean = false
    ) {

        /**
         * googleConfig is nullable with a null default, so a missing "google" key stays null
         * rather than becoming an empty object. The didomi and custom entries are sets, so
         * duplicates collapse according to their element equality.
         */
        data class Vendors(
            @SerializedName("iab")
            val iab: IABVendors = IABVendors(),
            @SerializedName("didomi")
            val didomi: Set<String> = setOf(),
            @SerializedName("google")
            val googleConfig: GoogleConfig? = null,
            @SerializedName("custom")
            val custom: Set<InternalVendor> = setOf()
        ) {
            /**
             * version is nullable, so a missing key stays null rather than becoming 0.
             * updateGVLTimeout defaults to 0, and all, requireUpdatedGVL and enabled default to
             * true when their keys are absent.
             */
            data class IABVendors(
                @SerializedName("all")
                val all: Boolean = true,
                @SerializedName("requireUpdatedGVL")
                val requireUpdatedGVL: Boolean = true,
                @SerializedName("updateGVLTimeout")
                val updateGVLTimeout: Int = 0,
                @SerializedName("include")
                val include: Set<String> = setOf(),
                @SerializedName("exclude")
                val exclude: Set<String> = setOf(),
                @SerializedName("version")
                val version: Int? = null,
                @SerializedName("enabled")
                val enabled: Boolean = true,
                @SerializedName("restrictions")
                val restrictions: List<PublisherRestriction> = listOf()
            ) {
                /**
                 * initialized and remoteConfigUsed are declared in the body, not the constructor.
                 * They are therefore left out of equals, hashCode, toString and copy. For example,
                 * copy() on an instance whose remoteConfigUsed is true returns one whose flag is
                 * back to false.
                 */
                var initialized: Boolean = true

                /** Set by the configuration repository: the configuration came from the remote console. */
                var remoteConfigUsed: Boolean = false

                /**
                 * Every property is a nullable var defaulting to null, so a restriction entry with
                 * missing keys still loads and each field must be null-checked before use. In
                 * particular, restrictionType has to be non-null before it can be passed to
                 * RestrictionType2.parse.
                 */
                data class PublisherRestriction(
                    @SerializedName("id")
                    var id: String? = null,
                    @SerializedName("purposeId")
                    var purposeId: String? = null,
                    @SerializedName("vendors")
                    var vendors: RestrictionVendors? = null,
                    @SerializedName("restrictionType")
                    var restrictionType: String? = null
                ) {

                    /**
                     * The raw "type" string is kept alongside the derived enum. Its default is
                     * UNKNOWN's apiValue, so an entry without a "type" key resolves to UNKNOWN.
                     */
                    data class RestrictionVendors(
                        @SerializedName("type")
                        val typeAsString: String = VendorsType.UNKNOWN.apiValue,
                        @SerializedName("ids")
                        val ids: Set<String> = setOf()
                    ) {
                        /**
                         * The parse runs on the first read of type and is cached afterwards. Since
                         * typeAsString is a val, the cached value cannot go stale. Because the
                         * string is read lazily rather than at construction, a value set on the
                         * field after construction, as reflection-based deserializers do, is still
                         * the one parsed.
                         */
                        private val typeLazy: Lazy<VendorsType> = lazy {
                            VendorsType.parse(typeAsString)
                        }
                        val type: VendorsType
                            get() = typeLazy.value

                        enum class VendorsType(val apiValue: String) {
                            ALL("all"),
                            LIST("list"),
                            UNKNOWN("unknown");
                            companion object {
                                /**
                                 * Matching is case-insensitive: "LIST" lowercases to "list" and
                                 * maps to LIST. Any other text, including an empty string or
                                 * "unknown", maps to UNKNOWN.
                                 */
                                fun parse(value: String): VendorsType {
                                    return when (value.lowercase(Locale.ENGLISH)) {
                                        ALL.apiValue -> ALL
                                        LIST.apiValue -> LIST
                                        else -> UNKNOWN
                                    }
                                }
                            }
                        }
                    }

                    enum class RestrictionType2(val apiValue: String) {
                        ALLOW("allow"),
                        DISALLOW("disallow"),
                        REQUIRE_CONSENT("req-consent"),
                        REQUIRE_LI("req-li"),
                        UNKNOWN("unknown");

                        companion object {
                            /**
                             * Inputs are matched after lowercasing, so "REQ-CONSENT" maps to
                             * REQUIRE_CONSENT and "Allow" maps to ALLOW. Note the hyphenated API
                             * forms: "req-li" matches, but "require_li" does not and yields
                             * UNKNOWN.
                             */
                            fun parse(value: String): RestrictionType2 {
                                return when (value.lowercase(Locale.ENGLISH)) {
                                    ALLOW.apiValue -> ALLOW
                                    DISALLOW.apiValue -> DISALLOW
                                    REQUIRE_CONSENT.apiValue -> REQUIRE_CONSENT
                                    REQUIRE_LI.apiValue -> REQUIRE_LI
                                    else -> UNKNOWN
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * daysBeforeShowingAgain is a var, so it is included in equality like every other constructor
     * property. position and denyOptions.button stay raw strings and are only turned into enums
     * through Position.parse and Button2.parse.
     */
    data class Notice(
        @SerializedName("daysBeforeShowingAgain")
        var daysBeforeShowingAgain: Int = 0,
        @SerializedName("enable")
        val enabled: Boolean = true,
        @SerializedName("content")
        val content: Content = Content(),
        @SerializedName("position")
        val positionAsString: String = Position.POPUP.apiValue,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("denyAsPrimary")
        val denyAsPrimary: Boolean = false,
        @SerializedName("denyAsLink")
        val denyAsLink: Boolean = false,
        @SerializedName("denyOptions")
        val denyOptions: DenyOptions? = null,
        @SerializedName("denyAppliesToLI")
        val denyAppliesToLI: Boolean = false
    ) {

        companion object {
        }

        enum class Position(val apiValue: String) {
            BOTTOM("bottom"),
            POPUP("popup");

            companion object {
                /**
                 * There is no separate unknown constant here. Only "bottom", in any letter case,
                 * gives BOTTOM; every other value, including an empty string, gives POPUP, which
                 * also matches the positionAsString default.
                 */
                fun parse(value: String): Position {
                    return when (value.lowercase(Locale.ENGLISH)) {
                        BOTTOM.apiValue -> BOTTOM
                        else -> POPUP
                    }
                }
            }
        }

        /**
         * Each label is a map with an empty-map default, so a missing key yields an empty map
         * rather than null. This differs from Preferences.Content, whose maps default to null.
         */
        data class Content(
            @SerializedName("notice")
            val noticeText: Map<String, String> = mapOf(),
            @SerializedName("dismiss")
            val agreeButtonLabel: Map<String, String> = mapOf(),
            @SerializedName("learnMore")
            val learnMoreButtonLabel: Map<String, String> = mapOf(),
            @SerializedName("deny")
            val disagreeButtonLabel: Map<String, String> = mapOf(),
            @SerializedName("viewOurPartners")
            val partnersButtonLabel: Map<String, String> = mapOf(),
            @SerializedName("privacyPolicy")
            val privacyButtonLabel: Map<String, String> = mapOf()
        )

        /**
         * The trailing comma after link is permitted in Kotlin parameter lists. buttonAsString
         * defaults to NONE's apiValue, so an absent "button" key parses to NONE.
         */
        data class DenyOptions(
            @SerializedName("button")
            val buttonAsString: String = Button2.NONE.apiValue,
            @SerializedName("cross")
            val cross: Boolean = false,
            @SerializedName("link")
            val link: Boolean = false,
        ) {

            enum class Button2(val apiValue: String) {
                PRIMARY("primary"),
                SECONDARY("secondary"),
                NONE("none");

                companion object {
                    /**
                     * "Secondary" lowercases to "secondary" and gives SECONDARY. Any unrecognised
                     * value falls back to NONE rather than failing.
                     */
                    fun parse(value: String): Button2 {
                        return when (value.lowercase(Locale.ENGLISH)) {
                            PRIMARY.apiValue -> PRIMARY
                            SECONDARY.apiValue -> SECONDARY
                            else -> NONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Colors are kept as strings, with the same hex default for color and linkColor. Nothing in
     * this class checks their format, so parsing them into color values happens wherever they are
     * read.
     */
    data class Theme(
        @SerializedName("color")
        val color: String = "#05687b",
        @SerializedName("linkColor")
        val linkColor: String = "#05687b",
        @SerializedName("buttons")
        val buttonsThemeConfig: ButtonsThemeConfig = ButtonsThemeConfig()
    ) {
        data class ButtonsThemeConfig(
            @SerializedName("regularButtons")
            val regular: ButtonTheme = ButtonTheme(),
            @SerializedName("highlightButtons")
            val highlight: ButtonTheme = ButtonTheme()
        ) {
            /**
             * Every style value is a nullable string defaulting to null, so an unset entry is
             * distinguishable from one given explicitly. Widths and radii are strings here, not
             * numbers.
             */
            data class ButtonTheme(
                @SerializedName("backgroundColor")
                val backgroundColor: String? = null,
                @SerializedName("textColor")
                val textColor: String? = null,
                @SerializedName("borderColor")
                val borderColor: String? = null,
                @SerializedName("borderWidth")
                val borderWidth: String? = null,
                @SerializedName("borderRadius")
                val borderRadius: String? = null,
                @SerializedName("sizesInDp")
                val sizesInDp: Boolean = false
            )
        }
    }

    /**
     * defaultLanguage defaults to "en" while enabled defaults to an empty set. Nothing here
     * requires the default language to appear in the enabled set.
     */
    data class Languages(
        @SerializedName("enabled")
        val enabled: Set<String> = setOf(),
        @SerializedName("default")
        val defaultLanguage: String = "en"
    )

    /**
     * content, disableButtonsUntilScroll and denyAppliesToLI are vars, so they can be reassigned
     * after loading. denyAppliesToLI here defaults to true, while the property of the same name on
     * Notice defaults to false.
     */
    data class Preferences(
        @SerializedName("canCloseWhenConsentIsMissing")
        val canCloseWhenConsentIsMissing: Boolean = true,
        @SerializedName("content")
        var content: Content = Content(),
        @SerializedName("disableButtonsUntilScroll")
        var disableButtonsUntilScroll: Boolean = false,
        @SerializedName("denyAppliesToLI")
        var denyAppliesToLI: Boolean = true,
        @SerializedName("showWhenConsentIsMissing")
        val showWhenConsentIsMissing: Boolean = false,
        @SerializedName("categories")
        val purposeCategories: List<PurposeCategory> = ArrayList()
    ) {
        /**
         * Unlike Notice.Content, every map here is nullable with a null default. A caller must
         * therefore tell an absent key (null) apart from a present but empty map.
         */
        data class Content(
            @SerializedName("agreeToAll")
            val agreeToAll: Map<String, String>? = null,
            @SerializedName("disagreeToAll")
            val disagreeToAll: Map<String, String>? = null,
            @SerializedName("save")
            val save: Map<String, String>? = null,
            @SerializedName("text")
            val text: Map<String, String>? = null,
            @SerializedName("title")
            val title: Map<String, String>? = null,
            @SerializedName("textVendors")
            val textVendors: Map<String, String>? = null,
            @SerializedName("subTextVendors")
            val subTextVendors: Map<String, String>? = null,
            @SerializedName("viewAllPurposes")
            val purposesTitleLabel: Map<String, String>? = null,
            @SerializedName("bulkActionOnPurposes")
            val bulkActionLabel: Map<String, String>? = null,
            @SerializedName("viewOurPartners")
            val ourPartnersLabel: Map<String, String>? = null,
            @SerializedName("bulkActionOnVendors")
            val bulkActionOnVendorsLabel: Map<String, String>? = null
        )
    }

    /**
     * The value is kept as the raw string, or null when the key is absent. Converting it to a date
     * is left to whatever code reads it.
     */
    data class User(
        @SerializedName("ignoreConsentBefore")
        val ignoreConsentBeforeAsString: String? = null
    )
}
