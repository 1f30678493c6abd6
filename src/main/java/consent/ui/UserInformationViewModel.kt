/*
 * Builds the texts for a user information screen from translations, the consent token, the user id
 * and the SDK version. The token, user id and version lines are fixed at construction and joined
 * into fullText, while the title, messages, share text and accessibility are looked up on each
 * read.
 */
package consent.ui

import android.util.Base64
import androidx.lifecycle.ViewModel
import io.didomi.sdk.Didomi

class UserInformationViewModel(
    private val configurationRepository: ConfigurationRepository,
    consentRepository: ConsentManager,
    contextHelper: SdkConfig,
    private val languagesHelper: LocalizedTexts,
    userRepository: UserIdStore
) : ViewModel() {
    private val sdkInfo: String = languagesHelper.getTranslation("user_information_sdk_version") + " " + contextHelper.sdkVersion

    /**
     * Serializes the consent token to JSON, encodes its UTF-8 bytes as single-line Base64 and
     * prefixes the translated label.
     */
    private val tokenText: String by lazy {
        val token = consentRepository.consentToken.toJson().toString()
            .toByteArray(Charsets.UTF_8).let {
                Base64.encodeToString(it, Base64.NO_WRAP)
            }
        languagesHelper.getTranslation("user_information_token") + ":\n$token"
    }

    private val userIdText: String = languagesHelper.getTranslation("user_information_user_id") + ":\n${userRepository.userId}"

    val logoResourceId: Int = Didomi.getInstance().logoResourceId

    /**
     * Reading tokenText here forces its lazy value during construction, and sdkInfo and userIdText
     * must stay declared above or they would still be null.
     */
    val fullText = "$tokenText\n\n$userIdText\n\n$sdkInfo"

    val title: String
        get() = languagesHelper.getTranslation("user_information_title")

    val copiedMessage: String
        get() = languagesHelper.getTranslation("user_information_copied")

    val shareText: String
        get() = NoticeTextResolver.resolveText(configurationRepository, languagesHelper)

    val accessibility: Accessibility
        get() {
            val label = languagesHelper.getTranslation("user_information_description")
            val action = languagesHelper.getTranslation("copy_to_clipboard_action")
            return Accessibility(label, action)
        }
}
