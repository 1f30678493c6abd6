/*
 * Binds the title, asterisk and unit text views of view_text_parameter to fields. inflate adds the
 * layout's views directly into the given parent and passes that parent to bind. bind looks up the
 * three views beneath it and builds the binding, so getRoot returns the caller's own parent rather
 * than a view made by the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the view_text_parameter layout, each looked up once in bind.
 */
public final class ViewTextParameterBinding {
  private final View rootView;

  public final TextView title;

  public final TextView asterisk;

  public final TextView unit;

  private ViewTextParameterBinding(View rootView, TextView title, TextView asterisk, TextView unit) {
    this.rootView = rootView;
    this.title = title;
    this.asterisk = asterisk;
    this.unit = unit;
  }

  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which becomes the bound root. */
  public static ViewTextParameterBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A parent is required because the layout's views are added straight into it, so a null parent
    // fails at once with "parent" as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This inflate call attaches the inflated views to parent, so bind searches parent's children
    // rather than a new root.
    inflater.inflate(R.layout.view_text_parameter, parent);
    return bind(parent);
  }

  public static ViewTextParameterBinding bind(View rootView) {
    // id is set before every lookup, so after an early exit it holds the id of the view that came
    // back null.
    int id;
    // Each lookup that finds nothing breaks out of this block to the throw below; the binding is
    // returned only once all three views are found.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.asterisk;
      TextView asterisk = ViewBindings.findChildViewById(rootView, id);
      if (asterisk == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      return new ViewTextParameterBinding(rootView, title, asterisk, unit);
    }
    // For example, if only unit is absent, id is R.id.unit and the message ends with that id's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
