/*
 * Binds view_option_item by inflating it into a given parent and finding an ImageView, icon, and a
 * TextView, label. The parent becomes the bound root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the view_option_item layout, each looked up once in bind.
 */
public final class ViewOptionItemBinding {
  private final View rootView;

  public final ImageView icon;

  public final TextView label;

  private ViewOptionItemBinding(View rootView, ImageView icon, TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which becomes the bound root. */
  public static ViewOptionItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Rejected early because the two-argument inflate attaches only to a non-null root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views are added to parent; the returned view is dropped because bind searches
    // parent.
    inflater.inflate(R.layout.view_option_item, parent);
    return bind(parent);
  }

  public static ViewOptionItemBinding bind(View rootView) {
    int id;
    // id tracks the lookup in progress, so after a break the message names it. An absent icon is
    // reported without label ever being searched.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ViewOptionItemBinding(rootView, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
