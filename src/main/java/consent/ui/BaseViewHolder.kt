/*
 * Abstract base that all the RecyclerView view holders here extend.
 */
package consent.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
