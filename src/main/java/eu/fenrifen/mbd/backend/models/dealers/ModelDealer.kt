/*
 * Holds one dealer as read from JSON through Moshi. Every property is a nullable val, and @Json
 * maps snake_case keys such as country_name or is_follower onto Kotlin names.
 * ModelDealerJsonAdapter reads and writes those same keys. Because nothing is mutable, following
 * or unfollowing a dealer means building a new instance through toggleFollowing.
 */
package eu.fenrifen.mbd.backend.models.dealers

import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.xiti.ModelXiti
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi locates ModelDealerJsonAdapter by this class's name, so any
 * property added here must also be read and written there.
 */
@JsonClass(generateAdapter = true)
open class ModelDealer(
    val id: Int?,
    val name: String?,
    val activity: String?,
    @Json(name = "country_name") val countryName: String?,
    val city: String?,
    @Json(name = "department_code") val departmentCode: String?,
    @Json(name = "nb_other_address") val nbOtherAddress: Int?,
    @Json(name = "other_address_label") val otherAddressLabel: String?,
    val brands: List<String>?,
    @Json(name = "nb_classifieds") val nbClassifieds: Int?,
    val logo: ImageDescriptor?,
    @Json(name = "member_from") val memberFrom: String?,
    @Json(name = "web_site") val webSite: String?,
    @Json(name = "account_users") val accountUsers: List<ModelUserWrapper>?,
    val address: ModelAddress?,
    @Json(name = "other_addresses") val otherAddresses: List<ModelDealerAddress>?,
    @Json(name = "show_case_url") val showCaseUrl: String?,
    val description: String?,
    val location: String?,
    @Json(name = "is_follower") val isFollowing: Boolean?,
    @Json(name = "xiti") val xitiParams: ModelXiti?
) {

    /**
     * Returns a copy with isFollowing negated, so true becomes false and false becomes true, while
     * every other property is passed through unchanged. The receiver is not modified, so callers
     * must keep the returned value.
     */
    fun toggleFollowing(): ModelDealer {
        // Without an id or a known follow state there is nothing to flip, so the same instance
        // comes back untouched and a null isFollowing stays null.
        val id = this.id ?: return this
        val following = isFollowing ?: return this
        // The constructor of ModelDealer itself is called here, so toggling an instance of a
        // subclass yields a plain ModelDealer.
        return ModelDealer(
            id = id,
            name = name,
            activity = activity,
            countryName = countryName,
            city = city,
            departmentCode = departmentCode,
            nbOtherAddress = nbOtherAddress,
            otherAddressLabel = otherAddressLabel,
            brands = brands,
            nbClassifieds = nbClassifieds,
            logo = logo,
            memberFrom = memberFrom,
            webSite = webSite,
            accountUsers = accountUsers,
            address = address,
            otherAddresses = otherAddresses,
            showCaseUrl = showCaseUrl,
            description = description,
            location = location,
            isFollowing = !following,
            xitiParams = xitiParams
        )
    }
}
