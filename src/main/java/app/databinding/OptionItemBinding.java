/*
 * Binds option_item by inflating it into a given parent and finding an ImageView and a TextView
 * inside it. The parent serves as the bound root.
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
 * Holds the views of the option_item layout, each looked up once in bind.
 */
public final class OptionItemBinding {
  private final View rootView;

  public final ImageView optionIcon;

  public final TextView optionText;

  private OptionItemBinding(View rootView, ImageView optionIcon, TextView optionText) {
    this.rootView = rootView;
    this.optionIcon = optionIcon;
    this.optionText = optionText;
  }

  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which becomes the bound root. */
  public static OptionItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The two-argument inflate attaches only to a non-null root, so a null parent is refused up
    // front with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The returned view is dropped because the children now sit inside parent, which is what bind
    // searches.
    inflater.inflate(R.layout.option_item, parent);
    return bind(parent);
  }

  public static OptionItemBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so after a break it identifies the missing view for the
    // message below. A missing optionIcon stops the search before optionText is looked up.
    missingId: {
      id = R.id.optionIcon;
      ImageView optionIcon = ViewBindings.findChildViewById(rootView, id);
      if (optionIcon == null) {
        break missingId;
      }

      id = R.id.optionText;
      TextView optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      return new OptionItemBinding(rootView, optionIcon, optionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
