package dealer.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DealerListCellBinding

/**
 * Holds view references taken once from the binding so binding a row does no view lookups.
 */
class DealerViewHolder(itemBinding: DealerListCellBinding) : RecyclerView.ViewHolder(itemBinding.root) {
    val photo: ImageView = itemBinding.ivDealerPhoto
    val name: TextView = itemBinding.tvDealerName
    val activity: TextView = itemBinding.tvDealerActivity
    val location: TextView = itemBinding.tvDealerLocation
    val otherAddresses: TextView = itemBinding.tvDealerOtherAddresses
    val brands: TextView = itemBinding.tvDealerBrands
    val resultCount: TextView = itemBinding.tvDealerNbResults
    val container: ConstraintLayout = itemBinding.clDealer
}
