/*
 * Wraps an inflated normal_list_cell view and resolves all thirteen child views once, when the
 * binding is built, so callers read them as fields. inflate inflates without attaching, attaches
 * the root itself when asked, then calls bind, which runs the constructor. The constructor casts
 * the root and looks up each child through find, so a layout missing any of these ids fails at
 * bind time rather than at first use.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

/**
 * Binding for normal_list_cell, the list form of a regular ad cell. It has the same views under
 * the same names as the card form (NormalCardCellBinding); the root is clNormal.
 */
public final class NormalListCellBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout clNormal;
  public final ImageView ivAdNormal;
  public final TextView tvAdTitleNormal;
  public final TextView tvAdDetailNormal;
  public final TextView tvCategoryNormal;
  public final TextView tvLocationNormal;
  public final TextView tvPriceNormal;
  public final TextView tvPriceHourNormal;
  public final ConstraintLayout clPriceRental;
  public final TextView tvNumberImagesNormal;
  public final ConstraintLayout clImagesNumberNormal;
  public final ImageButton btnFavoriteNormal;
  public final View viewTopNormal;
  public final View viewBottomNormal;

  private NormalListCellBinding(View root) {
    // A root that is not a ConstraintLayout throws ClassCastException here.
    this.rootView = (ConstraintLayout) root;
    // clNormal is the root itself, so it needs no lookup.
    this.clNormal = rootView;
    this.ivAdNormal = find(root, R.id.ivAdNormal);
    this.tvAdTitleNormal = find(root, R.id.tvAdTitleNormal);
    this.tvAdDetailNormal = find(root, R.id.tvAdDetailNormal);
    this.tvCategoryNormal = find(root, R.id.tvCategoryNormal);
    this.tvLocationNormal = find(root, R.id.tvLocationNormal);
    this.tvPriceNormal = find(root, R.id.tvPriceNormal);
    this.tvPriceHourNormal = find(root, R.id.tvPriceHourNormal);
    this.clPriceRental = find(root, R.id.clPriceRental);
    this.tvNumberImagesNormal = find(root, R.id.tvNumberImagesNormal);
    this.clImagesNumberNormal = find(root, R.id.clImagesNumberNormal);
    this.btnFavoriteNormal = find(root, R.id.btnFavoriteNormal);
    this.viewTopNormal = find(root, R.id.viewTopNormal);
    this.viewBottomNormal = find(root, R.id.viewBottomNormal);
  }

  /** The view with that id; a missing one throws, naming its id. */
  private static <T extends View> T find(View root, int id) {
    // The result is cast unchecked to T, so a view of the wrong type fails at the field assignment
    // in the constructor.
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      // The message names the id's resource entry, so the failure shows which view the layout
      // lacks.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NormalListCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false still gives the root the layout params that
    // parent would generate; attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.normal_list_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NormalListCellBinding bind(View rootView) {
    return new NormalListCellBinding(rootView);
  }
}
