/*
 * Binds view_option_list by inflating it into a given parent and finding a title TextView, a
 * requiredMarker TextView and a LinearLayout options container. The parent becomes the bound root.
 * bind checks the three ids in that order and throws NullPointerException naming the first one it
 * cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the view_option_list layout, each looked up once in bind.
 */
public final class ViewOptionListBinding {
  private final View rootView;

  public final TextView title;

  public final TextView requiredMarker;

  public final LinearLayout optionsContainer;

  private ViewOptionListBinding(View rootView, TextView title, TextView requiredMarker, LinearLayout optionsContainer) {
    this.rootView = rootView;
    this.title = title;
    this.requiredMarker = requiredMarker;
    this.optionsContainer = optionsContainer;
  }

  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which becomes the bound root. */
  public static ViewOptionListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent is refused before inflating, since inflating with a null root would not attach
    // the views anywhere bind could find them.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's views to parent; the returned view is not used.
    inflater.inflate(R.layout.view_option_list, parent);
    return bind(parent);
  }

  public static ViewOptionListBinding bind(View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id on the failing view. A missing
    // requiredMarker, for example, is named in the message, and optionsContainer is skipped.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.requiredMarker;
      TextView requiredMarker = ViewBindings.findChildViewById(rootView, id);
      if (requiredMarker == null) {
        break missingId;
      }

      id = R.id.optionsContainer;
      LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new ViewOptionListBinding(rootView, title, requiredMarker, optionsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
