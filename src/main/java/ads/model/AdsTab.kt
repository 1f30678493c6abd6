/*
 * Five fixed tab values; declaration order sets each ordinal.
 */
package ads.model

enum class AdsTab {
    Ads,
    Dealers,
    DealerAds,
    MyAds,
    Messages
}
