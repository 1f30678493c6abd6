/*
 * Row holder for a Google native ad, built from either a card or a list layout. Either binding
 * constructor stores the asset views and registers them on the NativeAdView through bindViews.
 * Later, bindNativeAd fills those views from a NativeAd and hands the ad to the container.
 */
package app.listing

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import app.ui.binding2.NativeAdCardBinding
import app.ui.binding2.NativeListCellBinding

class NativeAdHolder : RecyclerView.ViewHolder {

    /**
     * Same view as nativeAdContainer, exposed as a plain ViewGroup.
     */
    lateinit var nativeAdLayout: ViewGroup

    private lateinit var nativeAdContainer: NativeAdView
    private lateinit var adPhoto: MediaView
    private lateinit var adTitle: TextView
    private lateinit var adDetail: TextView
    private lateinit var adCategory: TextView
    private lateinit var adLink: TextView

    /**
     * Sets nothing, so calling bindNativeAd on a holder built this way throws
     * UninitializedPropertyAccessException.
     */
    constructor(view: View) : super(view)


    constructor(itemBinding: NativeAdCardBinding) : super(itemBinding.root) {
        nativeAdContainer = itemBinding.nativeAdContainer

        nativeAdLayout = itemBinding.nativeAdContainer
        adPhoto = itemBinding.ivAdNative
        adTitle = itemBinding.tvAdTitleNative
        adDetail = itemBinding.tvAdDetailNative
        adCategory = itemBinding.tvCategoryNative
        adLink = itemBinding.tvFindUsNative

        bindViews()
    }

    constructor(itemBinding: NativeListCellBinding): super(itemBinding.root) {
        nativeAdContainer = itemBinding.nativeAdContainer

        nativeAdLayout = itemBinding.nativeAdContainer
        adPhoto = itemBinding.ivAdNative
        adTitle = itemBinding.tvAdTitleNative
        adDetail = itemBinding.tvAdDetailNative
        adCategory = itemBinding.tvCategoryNative
        adLink = itemBinding.tvFindUsNative

        bindViews()
    }

    /**
     * Tells the NativeAdView which child shows each asset, so the ads SDK knows where the
     * headline, body, call to action, advertiser and media are displayed. It runs once per holder,
     * from the constructor.
     */
    private fun bindViews(){
        nativeAdContainer.headlineView = adTitle
        nativeAdContainer.bodyView = adDetail
        nativeAdContainer.callToActionView = adLink
        nativeAdContainer.advertiserView = adCategory
        nativeAdContainer.mediaView = adPhoto
    }

    private fun populateViews(nativeAd: NativeAd){
        adTitle.text = nativeAd.headline

        adDetail.text = nativeAd.body

        adLink.text = nativeAd.callToAction

        adCategory.text = nativeAd.advertiser

        // With no media content the photo view keeps whatever it showed before, which on a
        // recycled holder may be a previous ad's media.
        nativeAd.mediaContent?.let {
            adPhoto.mediaContent = it
        }
    }

    fun bindNativeAd(nativeAd: NativeAd){
        // Text is filled in before setNativeAd registers the ad with the container.
        populateViews(nativeAd)
        nativeAdContainer.setNativeAd(nativeAd)
    }
}
