/*
 * Binds a card cell whose root is a ConstraintLayout, exposing eleven views: ten found by id and
 * one, itemLayout, taken as the root itself. inflate creates the cell unattached, optionally adds
 * it to parent, and binds it. bind walks the ids in declaration order, leaving the first missing
 * one in id for the exception; the root is cast to ConstraintLayout for both itemLayout and
 * rootView, so those two fields hold the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

// View binding for @layout/recherche_card_cell

public final class RechercheCardCellBinding {
    /**
     * Same object as itemLayout; both come from the root passed to bind.
     */
    private final ConstraintLayout rootView;

    public final ImageButton btnFavoriteRecherche;

    /**
     * A nested ConstraintLayout inside the root, found by id like the other children.
     */
    public final ConstraintLayout clImageTitle;

    /**
     * The root itself rather than a child, so it has no lookup and can never trigger the
     * missing-view exception.
     */
    public final ConstraintLayout itemLayout;

    public final ImageView imageView2;

    public final ImageView ivAdRecherche;

    public final TextView tvAdTitleRecherche;

    public final TextView tvCategoryRecherche;

    public final TextView tvDateRecherche;

    public final TextView tvLocationRecherche;

    public final View viewBottomSearch;

    public final View viewTopSearch;

    /**
     * Private; bind is the only caller, and it passes the root twice, once as rootView and once as
     * itemLayout.
     */
    private RechercheCardCellBinding(ConstraintLayout rootView, ImageButton btnFavoriteRecherche,
            ConstraintLayout clImageTitle, ConstraintLayout itemLayout, ImageView imageView2,
            ImageView ivAdRecherche, TextView tvAdTitleRecherche, TextView tvCategoryRecherche,
            TextView tvDateRecherche, TextView tvLocationRecherche, View viewBottomSearch,
            View viewTopSearch) {
        this.rootView = rootView;
        this.btnFavoriteRecherche = btnFavoriteRecherche;
        this.clImageTitle = clImageTitle;
        this.itemLayout = itemLayout;
        this.imageView2 = imageView2;
        this.ivAdRecherche = ivAdRecherche;
        this.tvAdTitleRecherche = tvAdTitleRecherche;
        this.tvCategoryRecherche = tvCategoryRecherche;
        this.tvDateRecherche = tvDateRecherche;
        this.tvLocationRecherche = tvLocationRecherche;
        this.viewBottomSearch = viewBottomSearch;
        this.viewTopSearch = viewTopSearch;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent supplies layout params even when not attached; with attachToParent true it must be
     * non-null or addView throws.
     */
    public static RechercheCardCellBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
      View root = inflater.inflate(R.layout.recherche_card_cell, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * Checks are ordered: if clImageTitle is missing, the break happens before the itemLayout cast
     * runs, so a root of the wrong type is only noticed once the first two lookups succeed. If
     * instead viewBottomSearch is missing, id holds R.id.viewBottomSearch and viewTopSearch is
     * never looked up.
     */
    public static RechercheCardCellBinding bind(View rootView) {
        int id;
      missingId: {
      id = R.id.btnFavoriteRecherche;
      ImageButton btnFavoriteRecherche = ViewBindings.findChildViewById(rootView, id);
      if (btnFavoriteRecherche == null) {
        break missingId;
      }

      id = R.id.clImageTitle;
      ConstraintLayout clImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (clImageTitle == null) {
        break missingId;
      }

      // The root plays this role, so it is cast rather than searched; a non-ConstraintLayout root
      // throws ClassCastException here, before the remaining eight lookups.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      // id is reassigned only when a lookup follows, so the itemLayout step above leaves it
      // holding R.id.clImageTitle until this line.
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.ivAdRecherche;
      ImageView ivAdRecherche = ViewBindings.findChildViewById(rootView, id);
      if (ivAdRecherche == null) {
        break missingId;
      }

      id = R.id.tvAdTitleRecherche;
      TextView tvAdTitleRecherche = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTitleRecherche == null) {
        break missingId;
      }

      id = R.id.tvCategoryRecherche;
      TextView tvCategoryRecherche = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryRecherche == null) {
        break missingId;
      }

      id = R.id.tvDateRecherche;
      TextView tvDateRecherche = ViewBindings.findChildViewById(rootView, id);
      if (tvDateRecherche == null) {
        break missingId;
      }

      id = R.id.tvLocationRecherche;
      TextView tvLocationRecherche = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationRecherche == null) {
        break missingId;
      }

      id = R.id.viewBottomSearch;
      View viewBottomSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomSearch == null) {
        break missingId;
      }

      id = R.id.viewTopSearch;
      View viewTopSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewTopSearch == null) {
        break missingId;
      }

      // The second cast of the same root cannot fail, since the identical cast for itemLayout
      // already succeeded.
      return new RechercheCardCellBinding((ConstraintLayout) rootView, btnFavoriteRecherche,
          clImageTitle, itemLayout, imageView2, ivAdRecherche, tvAdTitleRecherche,
          tvCategoryRecherche, tvDateRecherche, tvLocationRecherche, viewBottomSearch,
          viewTopSearch);
    }
      // Reached only through a break, with id naming the first view that was not found.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
