/*
 * Resolves a parallax banner FrameLayout and a parallax ImageView inside the ConstraintLayout root
 * of a card cell layout. inflate builds the cell, optionally attaches it, and binds the new root.
 * bind can also be applied directly to a cell view that already exists.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.machineryzone.R;

import androidx.viewbinding.ViewBindings;

public final class ParallaxCardCellBinding {
    private final ConstraintLayout rootView;

    public final FrameLayout parallaxBanner;
    public final ImageView parallaxImageView;

    private ParallaxCardCellBinding(final ConstraintLayout rootView, final FrameLayout parallaxBanner, final ImageView parallaxImage) {
        this.rootView = rootView;

        this.parallaxBanner = parallaxBanner;
        this.parallaxImageView = parallaxImage;
    }

    /**
     * The banner is checked before the image. If the banner is missing, the image is never looked
     * up and the NullPointerException names parallax_banner. The root is cast to ConstraintLayout
     * only after both lookups succeed, so a root of another type throws a ClassCastException at
     * that point.
     */
    public static ParallaxCardCellBinding bind(final View view) {
        final int idParallaxBanner = R.id.parallax_banner;
        final FrameLayout parallaxBanner = ViewBindings.findChildViewById(view, idParallaxBanner);
        if (parallaxBanner != null) {
            final int idParallaxImage = R.id.parallaxImageView;
            final ImageView parallaxImage = ViewBindings.findChildViewById(view, idParallaxImage);
            if (parallaxImage != null) {
                return new ParallaxCardCellBinding((ConstraintLayout) view, parallaxBanner, parallaxImage);
            }
            else {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idParallaxImage)));
            }
        }
        else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idParallaxBanner)));
        }
    }

    public static ParallaxCardCellBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // With attach set to false, the parent only supplies layout parameters. The cell is added
        // only when attachToParent is true, which then requires parent to be non-null.
        final View root = inflater.inflate(R.layout.parallax_card_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
