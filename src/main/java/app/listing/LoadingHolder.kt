/*
 * Row holding the bottom loading indicator from a progress binding, shown as a list item.
 */
package app.listing

import androidx.recyclerview.widget.RecyclerView
import app.account.databinding.ItemProgressBinding

class LoadingHolder(itemBinding: ItemProgressBinding): RecyclerView.ViewHolder(itemBinding.root){
    val progressBar = itemBinding.bottomLoadingIndicator
}
