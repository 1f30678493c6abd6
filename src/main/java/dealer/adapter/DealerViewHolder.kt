/*
 * Caches the photo, text fields and container of a dealer list row, read once from the generated
 * binding, so the adapter can fill each bound row without looking its views up again.
 */
package dealer.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DealerListCellBinding

class DealerViewHolder(itemBinding: DealerListCellBinding) : RecyclerView.ViewHolder(itemBinding.root) {
    val photo: ImageView = itemBinding.photo
    val name: TextView = itemBinding.nameText
    val activity: TextView = itemBinding.activityText
    val location: TextView = itemBinding.locationText
    val otherAddresses: TextView = itemBinding.otherAddressesText
    val brands: TextView = itemBinding.brandsText
    val resultCount: TextView = itemBinding.resultsCountText
    val container: ConstraintLayout = itemBinding.layout
}
