/*
 * Assembles a consent analytics event from the current state of several repositories. createEvent
 * first snapshots the consent token into a Token, then wraps it in a User along with the user's
 * identity, country, user agent, organization auth fields and the TCF and Google consent strings.
 * It also describes the app and SDK in a Source, then picks the event class for the requested
 * type. Nothing is cached, so each call reflects what the repositories hold at that moment, and
 * two calls can yield different payloads if consent changed in between.
 */
package consent.ui

import io.didomi.sdk.apiEvents.ApiEventType
import io.didomi.sdk.apiEvents.ConsentAskedApiEvent
import io.didomi.sdk.apiEvents.ConsentAskedApiEventParameters
import io.didomi.sdk.apiEvents.ConsentGivenApiEvent
import io.didomi.sdk.apiEvents.ConsentGivenApiEventParameters
import io.didomi.sdk.apiEvents.PageViewApiEvent
import io.didomi.sdk.apiEvents.Source
import io.didomi.sdk.apiEvents.Token
import io.didomi.sdk.apiEvents.UIActionPurposeChangedApiEvent
import io.didomi.sdk.apiEvents.UIActionShownPurposesApiEvent
import io.didomi.sdk.apiEvents.UIActionShownVendorsApiEvent
import io.didomi.sdk.apiEvents.UIActionVendorChangedApiEvent
import io.didomi.sdk.apiEvents.User
import io.didomi.sdk.models.ConsentStatus
import io.didomi.sdk.user.UserAuthWithEncryptionParams
import io.didomi.sdk.user.UserAuthWithHashParams

class ApiEventFactory(
    private val configurationRepository: ConfigurationRepository,
    private val consentRepository: ConsentManager,
    private val organizationUserRepository: OrganizationUserRepository,
    private val userAgentRepository: UserAgent,
    private val userRepository: UserIdStore,
    private val contextHelper: SdkConfig,
    private val countryHelper: CountryHelper
) {

    /**
     * extra_params is read only for CONSENT_ASKED and CONSENT_GIVEN; every other event type
     * ignores it.
     */
    fun createEvent(eventType: ApiEventType, extra_params: Marker?): ApiEvent {
        val timeUtils = TimeUtils
        val consentToken = consentRepository.consentToken
        // Each ConsentStatus pairs enabled and disabled IDs, in the order vendors, purposes,
        // legitimate-interest vendors, legitimate-interest purposes. The created and updated times
        // are sent as ISO date strings, and the fifth argument is always null.
        val tokenObject: Token = Token(
            userRepository.userId,
            userRepository.key,
            timeUtils.formatIsoDate(consentToken.created),
            timeUtils.formatIsoDate(consentToken.updated),
            null,
            ConsentStatus(
                ConsentStatusHelper.enabledVendorIds(consentToken),
                ConsentStatusHelper.disabledVendorIds(consentToken)
            ),
            ConsentStatus(
                ConsentStatusHelper.enabledPurposeIds(consentToken),
                ConsentStatusHelper.disabledPurposeIds(consentToken)
            ),
            ConsentStatus(
                ConsentStatusHelper.enabledLegIntVendorIds(consentToken),
                ConsentStatusHelper.disabledLegIntVendorIds(consentToken)
            ),
            ConsentStatus(
                ConsentStatusHelper.enabledLegIntPurposeIds(consentToken),
                ConsentStatusHelper.disabledLegIntPurposeIds(consentToken)
            )
        )
        // May be null when no organization user is set; every field taken from it below then
        // becomes null.
        val organizationUserInfo = organizationUserRepository.getAuthParams()
        // Auth fields depend on the runtime type of the params: algorithm, secretId and expiration
        // come only from a TokenClaims, salt and digest only from UserAuthWithHashParams, and the
        // initialization vector only from UserAuthWithEncryptionParams. Hash params, for example,
        // give a salt and digest while the three claims fields stay null.
        val user: User = User(
            userRepository.userId,
            userRepository.key,
            countryHelper.getCountryCode(),
            userAgentRepository.userAgent,
            tokenObject,
            organizationUserInfo?.id,
            (organizationUserInfo as? TokenClaims)?.algorithm,
            (organizationUserInfo as? TokenClaims)?.secretId,
            (organizationUserInfo as? UserAuthWithHashParams)?.salt,
            (organizationUserInfo as? UserAuthWithHashParams)?.digest,
            (organizationUserInfo as? TokenClaims)?.expiration,
            (organizationUserInfo as? UserAuthWithEncryptionParams)?.initializationVector,
            consentRepository.getTcfString(),
            consentRepository.getTcfVersionOrNull(),
            consentRepository.getGoogleAdditionalConsent()
        )
        val source: Source = Source(
            contextHelper.getDeviceType(),
            configurationRepository.apiKey,
            contextHelper.packageName,
            contextHelper.sdkVersion,
            configurationRepository.getConfigurationVersion()
        )
        val apiEvent: ApiEvent
        // The when must cover every ApiEventType, or apiEvent is not definitely assigned and the
        // code does not compile, so a new constant needs a branch here.
        when (eventType) {
            ApiEventType.PAGE_VIEW -> apiEvent = PageViewApiEvent(user = user, source = source)
            // If extra_params is not a ConsentAskedApiEventParameters, the safe cast yields null
            // and the event is built without parameters instead of failing; the CONSENT_GIVEN
            // branch does the same with its own type.
            ApiEventType.CONSENT_ASKED -> apiEvent = ConsentAskedApiEvent(
                user = user,
                source = source,
                parameters = extra_params as? ConsentAskedApiEventParameters
            )
            ApiEventType.CONSENT_GIVEN -> apiEvent = ConsentGivenApiEvent(
                user = user,
                source = source,
                parameters = extra_params as? ConsentGivenApiEventParameters
            )
            ApiEventType.UI_ACTION_SHOWN_PURPOSES -> apiEvent =
                UIActionShownPurposesApiEvent(user = user, source = source)
            ApiEventType.UI_ACTION_SHOWN_VENDORS -> apiEvent =
                UIActionShownVendorsApiEvent(user = user, source = source)
            ApiEventType.UI_ACTION_PURPOSE_CHANGED -> apiEvent =
                UIActionPurposeChangedApiEvent(user = user, source = source)
            ApiEventType.UI_ACTION_VENDOR_CHANGED -> apiEvent =
                UIActionVendorChangedApiEvent(user = user, source = source)
        }
        return apiEvent
    }
}
