/*
 * Enumerates feature toggles, each carrying the string key that identifies its flag.
 */
package app.featuretoggles

enum class FeatureKey(
    val key: String
) {

    Messages(
        key = "ft_messages"
    ),
    TrucksCornerRedirection(
        key = "ft_trucks_corner_redirection"
    ),
    GalleryZoomable(
        key = "ft_gallery_zoomable"
    ),
    DealerHeaderScrollable(
        key = "ft_dealer_header_scrollable"
    ),
    Transport(
        key = "ft_transport"
    ),
    Finance(
        key = "ft_finance"
    ),
    Insurance(
        key = "ft_insurance"
    ),
    NavigationBehaviour(
        key = "ft_navigation_behaviour"
    ),
    NewContactUs(
        key = "ft_new_contact_us"
    ),
    Comparator(
        key = "ft_comparator"
    ),
    LogPublicityLoadFailure(
        key = "ft_log_pub_load_failure"
    ),
    /**
     * This key does not follow the constant's name, so search by the key string when tracing this
     * flag.
     */
    AdViewCalmeNo(
        key = "ft_ad_view_related_ads"
    ),
    HelperIcon(
        key = "ft_helper_icon"
    ),
    NewBuyOptionsForNonPros(
        key = "ft_new_buy_options_non_pros"
    ),
    AutoSelectInsertionAddressAndContact(
        key = "ft_auto_select_insertion_address_and_contact"
    ),
    ListingComponentsV2(
        key = "ft_listing_components_v2"
    ),
    PandaTracking(
        key = "ft_panda_tracking"
    ),
    /**
     * As with AdViewCalmeNo, the key string differs from the constant name.
     */
    IxbeNia(
        key = "ft_data_dome"
    );

    /**
     * Declared empty; it gives extension functions a FeatureKey.Companion receiver.
     */
    companion object
}
