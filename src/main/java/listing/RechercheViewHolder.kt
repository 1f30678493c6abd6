/*
 * Gives adapters one holder type for both cell layouts of a search ad, the card and the list row,
 * so binding code reads the same properties whichever layout was inflated. Each secondary
 * constructor maps one binding's views onto the private primary constructor, in the same parameter
 * order.
 */
package listing

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.RechercheCardCellBinding
import app.ui.binding2.RechercheListCellBinding

/**
 * Holds the views of a "wanted" (search) ad cell. The card form has no comment line, so
 * detailText is null there.
 */
class RechercheViewHolder private constructor(
    root: View,
    val titleText: TextView,
    val image: ImageView,
    val categoryText: TextView,
    val detailText: TextView?,
    val locationText: TextView,
    val dateText: TextView,
    val viewTop: View,
    val viewBottom: View,
    val constraintLayout: ConstraintLayout,
    val favorite: ImageButton,
) : RecyclerView.ViewHolder(root) {

    /**
     * The card binding has no comment view, so null goes in for detailText, and code writing to it
     * must use a safe call.
     */
    constructor(itemBinding: RechercheCardCellBinding) : this(
        itemBinding.root, itemBinding.tvAdTitleRecherche, itemBinding.ivAdRecherche, itemBinding.tvCategoryRecherche,
        null, itemBinding.tvLocationRecherche, itemBinding.tvDateRecherche, itemBinding.viewTopSearch,
        itemBinding.viewBottomSearch, itemBinding.itemLayout, itemBinding.btnFavoriteRecherche
    )

    /**
     * The list binding supplies tvCommentRecherche as detailText; the other views line up as in
     * the card constructor.
     */
    constructor(itemBinding: RechercheListCellBinding) : this(
        itemBinding.root, itemBinding.tvAdTitleRecherche, itemBinding.ivAdRecherche, itemBinding.tvCategoryRecherche,
        itemBinding.tvCommentRecherche, itemBinding.tvLocationRecherche, itemBinding.tvDateRecherche,
        itemBinding.viewTopSearch, itemBinding.viewBottomSearch, itemBinding.itemLayout, itemBinding.btnFavoriteRecherche
    )
}
