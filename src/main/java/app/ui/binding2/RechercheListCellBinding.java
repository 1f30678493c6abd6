/*
 * Binds a list cell whose root is a ConstraintLayout, exposing eleven views: ten found by id and
 * itemLayout, which is the root itself. inflate creates the cell unattached, optionally adds it to
 * parent, and hands the root to bind. bind checks the ids in declaration order, stops at the first
 * missing one and throws a NullPointerException naming it; the root is cast to ConstraintLayout
 * for both itemLayout and rootView, so those fields are the same object.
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

// View binding for @layout/recherche_list_cell

public final class RechercheListCellBinding {
    /**
     * Same object as itemLayout; both come from the root passed to bind.
     */
    private final ConstraintLayout rootView;

    public final ImageButton btnFavoriteRecherche;

    /**
     * The root itself, not a searched child, so it cannot be reported as missing.
     */
    public final ConstraintLayout itemLayout;

    public final ImageView imageView3;

    public final ImageView ivAdRecherche;

    public final TextView tvAdTitleRecherche;

    public final TextView tvCategoryRecherche;

    /**
     * A text view that the card cell binding in the document does not have; it is required here,
     * so a list layout without it fails in bind.
     */
    public final TextView tvCommentRecherche;

    public final TextView tvDateRecherche;

    public final TextView tvLocationRecherche;

    public final View viewBottomSearch;

    public final View viewTopSearch;

    /**
     * Private; bind is the only caller and passes the root twice, as rootView and as itemLayout.
     */
    private RechercheListCellBinding(ConstraintLayout rootView, ImageButton btnFavoriteRecherche,
            ConstraintLayout itemLayout, ImageView imageView3, ImageView ivAdRecherche,
            TextView tvAdTitleRecherche, TextView tvCategoryRecherche, TextView tvCommentRecherche,
            TextView tvDateRecherche, TextView tvLocationRecherche, View viewBottomSearch,
            View viewTopSearch) {
        this.rootView = rootView;
        this.btnFavoriteRecherche = btnFavoriteRecherche;
        this.itemLayout = itemLayout;
        this.imageView3 = imageView3;
        this.ivAdRecherche = ivAdRecherche;
        this.tvAdTitleRecherche = tvAdTitleRecherche;
        this.tvCategoryRecherche = tvCategoryRecherche;
        this.tvCommentRecherche = tvCommentRecherche;
        this.tvDateRecherche = tvDateRecherche;
        this.tvLocationRecherche = tvLocationRecherche;
        this.viewBottomSearch = viewBottomSearch;
        this.viewTopSearch = viewTopSearch;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With attachToParent false, parent still provides layout params to the new root; with true,
     * parent must be non-null for addView.
     */
    public static RechercheListCellBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
      View root = inflater.inflate(R.layout.recherche_list_cell, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * Only one lookup precedes the itemLayout cast here, so a wrong root type surfaces as soon as
     * btnFavoriteRecherche is found. If tvCommentRecherche is missing, five lookups succeed first,
     * id then holds R.id.tvCommentRecherche, and the date, location and two plain views are never
     * searched.
     */
    public static RechercheListCellBinding bind(View rootView) {
        int id;
      missingId: {
      id = R.id.btnFavoriteRecherche;
      ImageButton btnFavoriteRecherche = ViewBindings.findChildViewById(rootView, id);
      if (btnFavoriteRecherche == null) {
        break missingId;
      }

      // Cast instead of looked up because the layout's root fills this role; a
      // non-ConstraintLayout root throws ClassCastException here, before the nine remaining
      // lookups.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      // Until this assignment id still holds R.id.btnFavoriteRecherche, since the itemLayout step
      // sets no id.
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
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

      id = R.id.tvCommentRecherche;
      TextView tvCommentRecherche = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentRecherche == null) {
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

      // This second cast of the same root cannot fail once the itemLayout cast has succeeded.
      return new RechercheListCellBinding((ConstraintLayout) rootView, btnFavoriteRecherche,
          itemLayout, imageView3, ivAdRecherche, tvAdTitleRecherche, tvCategoryRecherche,
          tvCommentRecherche, tvDateRecherche, tvLocationRecherche, viewBottomSearch, viewTopSearch);
    }
      // getResourceName converts the stored id into its full resource name for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
