/*
 * Binds string_title by inflating it into a given parent and finding two TextViews, tvRequired and
 * tvStringTitle. The parent becomes the bound root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the string_title layout, each looked up once in bind.
 */
public final class StringTitleBinding {
  private final View rootView;

  public final TextView tvRequired;

  public final TextView tvStringTitle;

  private StringTitleBinding(View rootView, TextView tvRequired, TextView tvStringTitle) {
    this.rootView = rootView;
    this.tvRequired = tvRequired;
    this.tvStringTitle = tvStringTitle;
  }

  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which becomes the bound root. */
  public static StringTitleBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The two-argument inflate attaches only to a non-null root, so a null parent is rejected
    // before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views are added to parent, and the returned view is ignored because bind
    // searches parent.
    inflater.inflate(R.layout.string_title, parent);
    return bind(parent);
  }

  public static StringTitleBinding bind(View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it on the missing view. If tvRequired
    // is absent, tvStringTitle is not searched and the message names tvRequired.
    missingId: {
      id = R.id.tvRequired;
      TextView tvRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvRequired == null) {
        break missingId;
      }

      id = R.id.tvStringTitle;
      TextView tvStringTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStringTitle == null) {
        break missingId;
      }

      return new StringTitleBinding(rootView, tvRequired, tvStringTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
