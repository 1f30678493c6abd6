/*
 * Listing row holder that gathers a listing cell's child views into one set of fields, so code
 * that binds a listing can treat the card and list layouts alike. Each binding constructor copies
 * the same-named views from its binding into the fields. The plain View constructor sets none of
 * them.
 */
package app.listing

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.NormalCardCellBinding
import bindings.NormalListCellBinding

class ListingHolder : RecyclerView.ViewHolder {

    /**
     * All fields are lateinit and only the binding constructors assign them, so reading one on a
     * holder built from a bare View throws UninitializedPropertyAccessException.
     */
    lateinit var adPhoto: ImageView
    lateinit var adTitle: TextView
    lateinit var adDetail: TextView
    lateinit var adCategory: TextView
    lateinit var adLocation: TextView
    lateinit var adPriceRental: TextView
    lateinit var adPrice: TextView
    lateinit var adNumberPhotos: TextView
    lateinit var adFavorite: ImageButton
    lateinit var viewPriceRental: androidx.constraintlayout.widget.ConstraintLayout
    lateinit var viewTop: View
    lateinit var viewBottom: View
    lateinit var adConstraintLayout: androidx.constraintlayout.widget.ConstraintLayout
    lateinit var numberOfImagesView: View

    /**
     * Leaves every field uninitialized, so callers must not touch the view fields on a holder
     * built this way.
     */
    constructor(view: View) : super(view)

    /**
     * Card layout. This mapping matches the list constructor below one for one, so a field added
     * here must be added there too.
     */
    constructor(itemBinding: NormalCardCellBinding) : super(itemBinding.root) {
        adPhoto = itemBinding.ivAdNormal
        adTitle = itemBinding.tvAdTitleNormal
        adDetail = itemBinding.tvAdDetailNormal
        adCategory = itemBinding.tvCategoryNormal
        adLocation = itemBinding.tvLocationNormal
        adPriceRental = itemBinding.tvPriceHourNormal
        adPrice = itemBinding.tvPriceNormal
        adNumberPhotos = itemBinding.tvNumberImagesNormal
        adFavorite = itemBinding.btnFavoriteNormal
        viewPriceRental = itemBinding.clPriceRental
        viewTop = itemBinding.viewTopNormal
        viewBottom = itemBinding.viewBottomNormal
        adConstraintLayout = itemBinding.clNormal
        numberOfImagesView = itemBinding.clImagesNumberNormal
    }

    /**
     * List layout, whose binding class has the same member names as the card binding.
     */
    constructor(itemBinding: NormalListCellBinding) : super(itemBinding.root) {
        adPhoto = itemBinding.ivAdNormal
        adTitle = itemBinding.tvAdTitleNormal
        adDetail = itemBinding.tvAdDetailNormal
        adCategory = itemBinding.tvCategoryNormal
        adLocation = itemBinding.tvLocationNormal
        adPriceRental = itemBinding.tvPriceHourNormal
        adPrice = itemBinding.tvPriceNormal
        adNumberPhotos = itemBinding.tvNumberImagesNormal
        adFavorite = itemBinding.btnFavoriteNormal
        viewPriceRental = itemBinding.clPriceRental
        viewTop = itemBinding.viewTopNormal
        viewBottom = itemBinding.viewBottomNormal
        adConstraintLayout = itemBinding.clNormal
        numberOfImagesView = itemBinding.clImagesNumberNormal
    }

}
