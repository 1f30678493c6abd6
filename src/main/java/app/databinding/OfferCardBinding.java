/*
 * Collects sixteen offer-card views from a root that has already been inflated. The constructor
 * looks each one up through a helper that throws as soon as a view is absent. bind is the only
 * entry point, with no inflate method, so the caller must supply a view that already contains the
 * card's children.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mbdiffusion.machineryzone.R;

/**
 * Binds the views of an offer card (layout list or card) inside the view they were inflated into.
 * Every view is required.
 */
public final class OfferCardBinding {
    private final View rootView;

    public final ImageView image;
    public final View badge;
    public final TextView title;
    public final TextView details;
    public final TextView category;
    public final TextView location;
    public final TextView distance;
    public final TextView price;
    public final TextView oldPrice;
    public final TextView timeToEnd;
    public final View feature360;
    public final TextView numberOfImages;
    public final ImageButton hide;
    public final TextView urgent;
    public final ImageButton favorite;
    public final View focus;

    private OfferCardBinding(View rootView) {
        this.rootView = rootView;
        // Lookups run in field order, so a missing offerImage is reported before any other absent
        // id.
        image = find(rootView, R.id.offerImage);
        badge = find(rootView, R.id.offerBadge);
        title = find(rootView, R.id.offerTitle);
        details = find(rootView, R.id.offerDetails);
        category = find(rootView, R.id.offerCategory);
        location = find(rootView, R.id.offerLocation);
        distance = find(rootView, R.id.offerDistance);
        price = find(rootView, R.id.offerPrice);
        oldPrice = find(rootView, R.id.offerOldPrice);
        timeToEnd = find(rootView, R.id.offerTimeToEnd);
        feature360 = find(rootView, R.id.offerFeature360);
        numberOfImages = find(rootView, R.id.offerNumberOfImages);
        hide = find(rootView, R.id.offerHide);
        urgent = find(rootView, R.id.offerUrgent);
        favorite = find(rootView, R.id.offerFavorite);
        focus = find(rootView, R.id.offerFocus);
    }

    /**
     * T is inferred from the field being assigned, so a view of the wrong class fails with
     * ClassCastException at that assignment rather than inside this method. root.findViewById also
     * matches root itself, not only its children.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * A null rootView throws NullPointerException from the first lookup in the constructor.
     */
    public static OfferCardBinding bind(View rootView) {
        return new OfferCardBinding(rootView);
    }
}
