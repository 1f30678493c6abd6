/*
 * Binds item_rubric to its image and text. inflate inflates without attaching, adds the view to
 * parent only when asked, and binds the new root, which must be a LinearLayout.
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
 * Binding for item_rubric, the home screen's rubric tile: an image above a text, both required.
 */
public final class ItemRubricBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivRubric;

  public final TextView tvRubric;

  private ItemRubricBinding(LinearLayout rootView, ImageView ivRubric, TextView tvRubric) {
    this.rootView = rootView;
    this.ivRubric = ivRubric;
    this.tvRubric = tvRubric;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemRubricBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for its layout params but not attached; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_rubric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRubricBinding bind(View rootView) {
    // id moves to each view before its lookup, so the thrown message names the first view not
    // found.
    int id = R.id.ivRubric;
    ImageView ivRubric = ViewBindings.findChildViewById(rootView, id);
    if (ivRubric != null) {
      id = R.id.tvRubric;
      TextView tvRubric = ViewBindings.findChildViewById(rootView, id);
      if (tvRubric != null) {
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new ItemRubricBinding((LinearLayout) rootView, ivRubric, tvRubric);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
