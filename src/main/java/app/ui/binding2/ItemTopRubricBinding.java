package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

/**
 * Binding for item_top_rubric, the home screen's top rubric tile: an image above a text, both required.
 */
public final class ItemTopRubricBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTopRubrique;

  @NonNull
  public final TextView tvTopRubrique;

  private ItemTopRubricBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTopRubrique, @NonNull TextView tvTopRubrique) {
    this.rootView = rootView;
    this.ivTopRubrique = ivTopRubrique;
    this.tvTopRubrique = tvTopRubrique;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopRubricBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_top_rubric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopRubricBinding bind(@NonNull View rootView) {
    int id = R.id.ivTopRubrique;
    ImageView ivTopRubrique = ViewBindings.findChildViewById(rootView, id);
    if (ivTopRubrique != null) {
      id = R.id.tvTopRubrique;
      TextView tvTopRubrique = ViewBindings.findChildViewById(rootView, id);
      if (tvTopRubrique != null) {
        return new ItemTopRubricBinding((LinearLayout) rootView, ivTopRubrique, tvTopRubrique);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
