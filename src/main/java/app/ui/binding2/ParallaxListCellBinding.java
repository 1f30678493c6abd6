/*
 * Resolves the same two ids as the card cell, a parallax banner FrameLayout and a parallax
 * ImageView, from the list cell layout whose root is a ConstraintLayout. bind finds both children,
 * inflate creates the layout and optionally attaches it before binding, and getRoot returns the
 * stored root.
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

public final class ParallaxListCellBinding {
    private final ConstraintLayout rootView;

    public final FrameLayout parallaxBanner;
    public final ImageView parallaxImageView;

    private ParallaxListCellBinding(final ConstraintLayout rootView, final FrameLayout parallaxBanner, final ImageView parallaxImage) {
        this.rootView = rootView;

        this.parallaxBanner = parallaxBanner;
        this.parallaxImageView = parallaxImage;
    }

    /**
     * The banner is looked up first, then the image. A missing view throws a NullPointerException
     * whose message ends with its resource name, and a missing banner stops the search before the
     * image is tried. The ConstraintLayout cast happens only once both are found.
     */
    public static ParallaxListCellBinding bind(final View view) {
        final int idParallaxBanner = R.id.parallax_banner;
        final FrameLayout parallaxBanner = ViewBindings.findChildViewById(view, idParallaxBanner);
        if (parallaxBanner != null) {
            final int idParallaxImage = R.id.parallaxImageView;
            final ImageView parallaxImage = ViewBindings.findChildViewById(view, idParallaxImage);
            if (parallaxImage != null) {
                return new ParallaxListCellBinding((ConstraintLayout) view, parallaxBanner, parallaxImage);
            }
            else {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idParallaxImage)));
            }
        }
        else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idParallaxBanner)));
        }
    }

    public static ParallaxListCellBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Attaching is done by addView rather than by the inflater, and only when attachToParent
        // is true. bind works on the inflated root either way.
        final View root = inflater.inflate(R.layout.parallax_list_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
