/*
 * Wraps a layout whose root is itself a FrameLayout, exposing that one view twice, as rootView and
 * as galleryLayout. inflate builds the view tree, optionally adds it to parent, then passes the
 * new root to bind, which only checks for null and casts.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mbdiffusion.machineryzone.R;

import java.util.Objects;

// View binding for @layout/fragment_adview_gallery_section

public final class FragmentAdviewGallerySectionBinding {
    private final FrameLayout rootView;

    /**
     * Same object as rootView; the layout's root carries this role, so no child search is done.
     */
    public final FrameLayout galleryLayout;

    private FragmentAdviewGallerySectionBinding(FrameLayout rootView, FrameLayout galleryLayout) {
        this.rootView = rootView;
        this.galleryLayout = galleryLayout;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with attachToParent false lets parent supply layout params without attaching;
     * addView attaches only when asked, and then parent must be non-null.
     */
    public static FragmentAdviewGallerySectionBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.fragment_adview_gallery_section, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    public static FragmentAdviewGallerySectionBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");
      // A root that is not a FrameLayout throws ClassCastException here.
      FrameLayout view = (FrameLayout) rootView;
      return new FragmentAdviewGallerySectionBinding(view, view);
    }
}
