/*
 * Lists carriers as `ListingItemView` rows. Each bind turns one carrier into a UI model using four
 * translated labels, then hands it to a `TransporterViewHolder` with the click listener. The
 * listener is kept through the `weakRef` delegate; when it reads null, rows are bound without
 * click handling.
 */
package app.shipping

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ServiceLocator
import app.classifieds.Carrier
import app.util.weakRef
import keyed.codes.CodeKey
import listing.ListingItemView

class TransporterListingAdapter(
  private val transporters: List<Carrier>,
  listener: TransporterListingAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  
  private var listener: TransporterListingAdapterListener? by weakRef<TransporterListingAdapterListener>()
  
  init {
    this.listener = listener
  }
  
  override fun getItemCount(): Int = transporters.size
  
  /**
   * The four labels are looked up again on every bind.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val descriptionLabel =
      ServiceLocator.authProvider.translationRepository.resolve(CodeKey.DESCRIPTION_LABEL.key)
    val streetLabel =
      ServiceLocator.authProvider.translationRepository.resolve(CodeKey.STREET_LABEL.key)
    val zipCodeLabel =
      ServiceLocator.authProvider.translationRepository.resolve(CodeKey.ZIP_CODE_LABEL.key)
    val townLabel =
      ServiceLocator.authProvider.translationRepository.resolve(CodeKey.TOWN_LABEL.key)
    
    val shipping = transporters[position].toCarrierDetails(
      descriptionLabel,
      streetLabel,
      zipCodeLabel,
      townLabel
    )
    (holder as TransporterViewHolder).bind(shipping, position, listener)
  }
  
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return TransporterViewHolder(ListingItemView(parent.context))
  }
}
