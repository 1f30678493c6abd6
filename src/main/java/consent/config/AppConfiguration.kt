package consent.config

import io.didomi.sdk.CustomPurpose
import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.models.GoogleConfig
import io.didomi.sdk.purpose.common.model.PurposeCategory
import java.util.Locale
import serialization.ConfigKey
import consent.ui.InternalVendor

/**
 * App configuration. Each property is bound to the key named in its [ConfigKey] annotation.
 */
data class AppConfiguration(
    @ConfigKey("app")
    val app: App = App(),
    @ConfigKey("languages")
    val languages: Languages = Languages(),
    @ConfigKey("notice")
    val notice: Notice = Notice(),
    @ConfigKey("preferences")
    val preferences: Preferences = Preferences(),
    @ConfigKey("sync")
    val sync: SyncConfiguration = SyncConfiguration(),
    @ConfigKey("texts")
    val textsConfiguration: Map<String, Map<String, String>> = mapOf(),
    @ConfigKey("theme")
    val theme: Theme = Theme(),
    @ConfigKey("user")
    val user: User = User()
) {

    /**
     * Left empty. Other code can still hang members on it through extension functions.
     */
    companion object {
    }

    /**
     * consentDuration is typed Any, so readers must handle whatever type the binder supplies, not
     * only Long. The default 31622400 equals 366 × 86400, which is 366 days if read as seconds.
     * country is a var and may be reassigned after binding.
     */
    data class App(
        @ConfigKey("name")
        val name: String = "",
        @ConfigKey("privacyPolicyURL")
        val privacyPolicyURL: String = "",
        @ConfigKey("vendors")
        val vendors: Vendors = Vendors(),
        @ConfigKey("gdprAppliesGlobally")
        val gdprAppliesGlobally: Boolean = true,
        @ConfigKey("gdprAppliesWhenUnknown")
        val gdprAppliesWhenUnknown: Boolean = true,
        @ConfigKey("customPurposes")
        val customPurposes: List<CustomPurpose> = listOf(),
        @ConfigKey("essentialPurposes")
        val essentialPurposes: List<String> = listOf(),
        @ConfigKey("consentDuration")
        val consentDuration: Any = 31622400L,
        @ConfigKey("deniedConsentDuration")
        val deniedConsentDuration: Any = -1L,
        @ConfigKey("logoUrl")
        val logoUrl: String = "",
        @ConfigKey("shouldHideDidomiLogo")
        val shouldHideDidomiLogo: Boolean = false,
        @ConfigKey("country")
        var country: String = "AA",
        @ConfigKey("deploymentId")
        val deploymentId: String? = null,
        @ConfigKey("version")
        val version: String = "",
        @ConfigKey("alwaysShow")
        val alwaysShow: Boolean = false
    ) {

        /**
         * Sets collapse duplicate vendor ids. For custom, duplicates collapse by CustomVendor
         * equality.
         */
        data class Vendors(
            @ConfigKey("iab")
            val iab: IABVendors = IABVendors(),
            @ConfigKey("didomi")
            val didomi: Set<String> = setOf(),
            @ConfigKey("google")
            val googleConfig: GoogleConfig? = null,
            @ConfigKey("custom")
            val custom: Set<InternalVendor> = setOf()
        ) {
            /**
             * include and exclude are sets, so a repeated id counts once.
             */
            data class IABVendors(
                @ConfigKey("all")
                val all: Boolean = true,
                @ConfigKey("requireUpdatedGVL")
                val requireUpdatedGVL: Boolean = true,
                @ConfigKey("updateGVLTimeout")
                val updateGVLTimeout: Int = 0,
                @ConfigKey("include")
                val include: Set<String> = setOf(),
                @ConfigKey("exclude")
                val exclude: Set<String> = setOf(),
                @ConfigKey("version")
                val version: Int? = null,
                @ConfigKey("enabled")
                val enabled: Boolean = true,
                @ConfigKey("restrictions")
                val restrictions: List<PublisherRestriction> = listOf()
            ) {
                /**
                 * Declared in the body, so it has no config key and is left out of equals,
                 * hashCode, toString and copy. A copy always starts with true, whatever the source
                 * held.
                 */
                var initialized: Boolean = true

                /** Set by the configuration repository: the configuration came from the remote console. */
                var remoteConfigUsed: Boolean = false

                /**
                 * All fields are mutable and nullable with a null default, so a restriction with
                 * missing keys still binds. Callers must null-check each field before use.
                 */
                data class PublisherRestriction(
                    @ConfigKey("id")
                    var id: String? = null,
                    @ConfigKey("purposeId")
                    var purposeId: String? = null,
                    @ConfigKey("vendors")
                    var vendors: RestrictionVendors? = null,
                    @ConfigKey("restrictionType")
                    var restrictionType: String? = null
                ) {

                    /**
                     * The raw type string is kept beside the parsed type, so an unknown value is
                     * still there to read from typeAsString.
                     */
                    data class RestrictionVendors(
                        @ConfigKey("type")
                        val typeAsString: String = VendorsType.UNKNOWN.apiValue,
                        @ConfigKey("ids")
                        val ids: Set<String> = setOf()
                    ) {
                        /**
                         * Parsed on first read of type, then cached. typeAsString is a val, so the
                         * cached value never goes stale. Being outside the constructor, it is left
                         * out of equals, hashCode and toString, and each copy parses again.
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
                                 * Matching ignores case, so "ALL" and "List" parse. Any other
                                 * value, including an empty string, gives UNKNOWN and never
                                 * throws.
                                 */
                                fun parse(value: String): VendorsType {
                                    // Locale.ENGLISH keeps lowercasing the same on every device.
                                    // Under the default locale, a Turkish device would turn "LIST"
                                    // into a dotless-i string that fails to match.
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
                             * restrictionType is kept as a raw String?, so callers parse it here.
                             * "REQ-CONSENT" gives REQUIRE_CONSENT, and unrecognized text gives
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
     * position is stored as a string and turned into an enum through Position.parse.
     * daysBeforeShowingAgain is a var, so it can change after binding.
     */
    data class Notice(
        @ConfigKey("daysBeforeShowingAgain")
        var daysBeforeShowingAgain: Int = 0,
        @ConfigKey("enable")
        val enabled: Boolean = true,
        @ConfigKey("content")
        val content: Content = Content(),
        @ConfigKey("position")
        val positionAsString: String = Position.POPUP.apiValue,
        @ConfigKey("type")
        val type: String? = null,
        @ConfigKey("denyAsPrimary")
        val denyAsPrimary: Boolean = false,
        @ConfigKey("denyAsLink")
        val denyAsLink: Boolean = false,
        @ConfigKey("denyOptions")
        val denyOptions: DenyOptions? = null,
        @ConfigKey("denyAppliesToLI")
        val denyAppliesToLI: Boolean = false
    ) {

        /**
         * Left empty. Other code can still hang members on it through extension functions.
         */
        companion object {
        }

        enum class Position(val apiValue: String) {
            BOTTOM("bottom"),
            POPUP("popup");

            companion object {
                /**
                 * Only "bottom", in any case, gives BOTTOM. Every other value, including an empty
                 * or misspelt one, falls back to POPUP, which matches the positionAsString
                 * default.
                 */
                fun parse(value: String): Position {
                    return when (value.lowercase(Locale.ENGLISH)) {
                        BOTTOM.apiValue -> BOTTOM
                        else -> POPUP
                    }
                }
            }
        }

        data class Content(
            @ConfigKey("notice")
            val noticeText: Map<String, String> = mapOf(),
            @ConfigKey("dismiss")
            val agreeButtonLabel: Map<String, String> = mapOf(),
            @ConfigKey("learnMore")
            val learnMoreButtonLabel: Map<String, String> = mapOf(),
            @ConfigKey("deny")
            val disagreeButtonLabel: Map<String, String> = mapOf(),
            @ConfigKey("viewOurPartners")
            val partnersButtonLabel: Map<String, String> = mapOf(),
            @ConfigKey("privacyPolicy")
            val privacyButtonLabel: Map<String, String> = mapOf()
        )

        data class DenyOptions(
            @ConfigKey("button")
            val buttonAsString: String = Button2.NONE.apiValue,
            @ConfigKey("cross")
            val cross: Boolean = false,
            @ConfigKey("link")
            val link: Boolean = false,
        ) {

            enum class Button2(val apiValue: String) {
                PRIMARY("primary"),
                SECONDARY("secondary"),
                NONE("none");

                companion object {
                    /**
                     * Unrecognized values give NONE, which is also the default of buttonAsString.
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

    data class Theme(
        @ConfigKey("color")
        val color: String = "#05687b",
        @ConfigKey("linkColor")
        val linkColor: String = "#05687b",
        @ConfigKey("buttons")
        val buttonsThemeConfig: ButtonsThemeConfig = ButtonsThemeConfig()
    ) {
        data class ButtonsThemeConfig(
            @ConfigKey("regularButtons")
            val regular: ButtonTheme = ButtonTheme(),
            @ConfigKey("highlightButtons")
            val highlight: ButtonTheme = ButtonTheme()
        ) {
            /**
             * Every field but sizesInDp is nullable with a null default, so an unset theme value
             * stays null rather than taking a fallback.
             */
            data class ButtonTheme(
                @ConfigKey("backgroundColor")
                val backgroundColor: String? = null,
                @ConfigKey("textColor")
                val textColor: String? = null,
                @ConfigKey("borderColor")
                val borderColor: String? = null,
                @ConfigKey("borderWidth")
                val borderWidth: String? = null,
                @ConfigKey("borderRadius")
                val borderRadius: String? = null,
                @ConfigKey("sizesInDp")
                val sizesInDp: Boolean = false
            )
        }
    }

    data class Languages(
        @ConfigKey("enabled")
        val enabled: Set<String> = setOf(),
        @ConfigKey("default")
        val defaultLanguage: String = "en"
    )

    /**
     * denyAppliesToLI defaults to true here but to false in Notice, so the two flags can differ
     * when the key is absent.
     */
    data class Preferences(
        @ConfigKey("canCloseWhenConsentIsMissing")
        val canCloseWhenConsentIsMissing: Boolean = true,
        @ConfigKey("content")
        var content: Content = Content(),
        @ConfigKey("disableButtonsUntilScroll")
        var disableButtonsUntilScroll: Boolean = false,
        @ConfigKey("denyAppliesToLI")
        var denyAppliesToLI: Boolean = true,
        @ConfigKey("showWhenConsentIsMissing")
        val showWhenConsentIsMissing: Boolean = false,
        @ConfigKey("categories")
        val purposeCategories: List<PurposeCategory> = ArrayList()
    ) {
        /**
         * Unlike Notice.Content, every label defaults to null rather than an empty map, so readers
         * must handle null.
         */
        data class Content(
            @ConfigKey("agreeToAll")
            val agreeToAll: Map<String, String>? = null,
            @ConfigKey("disagreeToAll")
            val disagreeToAll: Map<String, String>? = null,
            @ConfigKey("save")
            val save: Map<String, String>? = null,
            @ConfigKey("text")
            val text: Map<String, String>? = null,
            @ConfigKey("title")
            val title: Map<String, String>? = null,
            @ConfigKey("textVendors")
            val textVendors: Map<String, String>? = null,
            @ConfigKey("subTextVendors")
            val subTextVendors: Map<String, String>? = null,
            @ConfigKey("viewAllPurposes")
            val purposesTitleLabel: Map<String, String>? = null,
            @ConfigKey("bulkActionOnPurposes")
            val bulkActionLabel: Map<String, String>? = null,
            @ConfigKey("viewOurPartners")
            val ourPartnersLabel: Map<String, String>? = null,
            @ConfigKey("bulkActionOnVendors")
            val bulkActionOnVendorsLabel: Map<String, String>? = null
        )
    }

    /**
     * The value is kept as a raw nullable string. Any conversion happens where it is read.
     */
    data class User(
        @ConfigKey("ignoreConsentBefore")
        val ignoreConsentBeforeAsString: String? = null
    )
}
