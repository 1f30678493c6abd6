/*
 * Binds the six views of the component_comparator_ad merge layout: a hairline, an image, a title,
 * a price, and favorite and delete buttons. inflate appends the layout's children to parent and
 * binds parent itself, so parent must be non-null and becomes rootView. bind looks the views up
 * one by one in a fixed order and throws NullPointerException naming the first ID not found, so
 * nothing is built until every view is present.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import java.util.Objects;

public final class ComparatorAdComponentBinding {
    /**
     * Holds the parent the children were merged into, not a view from this layout.
     */
    private final View rootView;
    public final View bottomHairline;
    public final ImageButton favoriteButton;
    public final ImageView adImageView;
    public final TextView priceTextView;
    public final TextView titleTextView;
    public final ImageButton deleteButton;

    private ComparatorAdComponentBinding(View rootView, View bottomHairline, ImageButton favoriteButton, ImageView adImageView, TextView priceTextView, TextView titleTextView, ImageButton deleteButton) {
        this.rootView = rootView;
        this.bottomHairline = bottomHairline;
        this.favoriteButton = favoriteButton;
        this.adImageView = adImageView;
        this.priceTextView = priceTextView;
        this.titleTextView = titleTextView;
        this.deleteButton = deleteButton;
    }

    // Merge layout: the children are inflated straight into the parent, which becomes the root.
    public static ComparatorAdComponentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.component_comparator_ad, parent);
        return bind(parent);
    }

    public static ComparatorAdComponentBinding bind(View rootView) {
        int id;
        missingId: {
            // bottom_hairline is the same ID that ComparatorSpecComponentBinding looks up. When
            // both layouts are merged into one parent, this lookup returns whichever of the two
            // comes first in the parent's child order.
            id = R.id.bottom_hairline;
            View bottomHairline = ViewBindings.findChildViewById(rootView, id);
            if (bottomHairline == null) {
                break missingId;
            }

            // Field names drop the comparator_ prefix of the IDs; for example,
            // comparator_ad_favorite_button becomes favoriteButton.
            id = R.id.comparator_ad_favorite_button;
            ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
            if (favoriteButton == null) {
                break missingId;
            }

            id = R.id.comparator_ad_image_view;
            ImageView adImageView = ViewBindings.findChildViewById(rootView, id);
            if (adImageView == null) {
                break missingId;
            }

            id = R.id.comparator_ad_price;
            TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
            if (priceTextView == null) {
                break missingId;
            }

            id = R.id.comparator_ad_title;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.comparator_delete_ad_button;
            ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            // The holder is constructed only after all six lookups succeed, and the root is kept
            // as a plain View because parent can be any container.
            return new ComparatorAdComponentBinding(rootView, bottomHairline, favoriteButton, adImageView, priceTextView, titleTextView, deleteButton);
        }
        // id still holds the ID of the failed lookup, for example comparator_ad_price when the
        // hairline, button and image were found but the price was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
