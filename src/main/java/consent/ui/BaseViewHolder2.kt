/*
 * Abstract base for RecyclerView view holders wrapping an item view.
 */
package consent.ui

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView)
