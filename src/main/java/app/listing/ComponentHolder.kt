/*
 * Holds an OfferCardView as a RecyclerView row, exposed as component.
 */
package app.listing

import androidx.recyclerview.widget.RecyclerView
import app.offercard.OfferCardView

class ComponentHolder(val component: OfferCardView): RecyclerView.ViewHolder(component)
