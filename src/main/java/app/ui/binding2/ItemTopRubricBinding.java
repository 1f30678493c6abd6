/*
 * Binds item_top_rubric to its image and text. inflate uses parent only for layout params,
 * attaches when asked and then binds; bind requires both views and a LinearLayout root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

/**
 * Binding for item_top_rubric, the home screen's top rubric tile: an image above a text, both required.
 */
public final class ItemTopRubricBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivTopRubrique;

  public final TextView tvTopRubrique;

  private ItemTopRubricBinding(LinearLayout rootView, ImageView ivTopRubrique, TextView tvTopRubrique) {
    this.rootView = rootView;
    this.ivTopRubrique = ivTopRubrique;
    this.tvTopRubrique = tvTopRubrique;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemTopRubricBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Not attached here, so that attaching stays the caller's choice; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_top_rubric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTopRubricBinding bind(View rootView) {
    // The lookups run in order, and id keeps the current one, so a missing tvTopRubrique is
    // reported by its own name, not the image's.
    int id = R.id.ivTopRubrique;
    ImageView ivTopRubrique = ViewBindings.findChildViewById(rootView, id);
    if (ivTopRubrique != null) {
      id = R.id.tvTopRubrique;
      TextView tvTopRubrique = ViewBindings.findChildViewById(rootView, id);
      if (tvTopRubrique != null) {
        // The cast fails with ClassCastException if the root is not a LinearLayout.
        return new ItemTopRubricBinding((LinearLayout) rootView, ivTopRubrique, tvTopRubrique);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
