/*
 * Holds what one listing entry shows: its text, image and price, plus flags for focus, urgency,
 * image count, extra features and favorite state.
 */
package app.listing.model

import eu.fenrifen.core.models.ImageDescriptor

data class ListingItem(
    val title: String,
    val imageDescriptor: ImageDescriptor,
    val details: String,
    val category: String,
    val location: String,
    val distance: String?,
    val price: Price,
    val isFocused: Boolean,
    val isUrgent: Boolean,
    val urgentLabel: String,
    val numberOfImages: Int,
    val has360Feature: Boolean,
    val hasHideFeature: Boolean,
    val isFavorite: Boolean
)
