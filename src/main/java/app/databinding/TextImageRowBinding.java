/*
 * Gives typed access to a text view and a trailing image in one row layout. bind finds them by the
 * labelText and trailingIcon ids, in that order, and builds the object only when both exist.
 * Otherwise it throws a NullPointerException naming the first missing id. inflate attaches the
 * layout to a non-null parent and binds against that parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;

import res.LayoutIds;
import res.ResourceIds;

public final class TextImageRowBinding {
  private final View rootView;

  public final TextView title;

  public final ImageView icon;

  /**
   * Called only by bind once both lookups have succeeded.
   */
  private TextImageRowBinding(View rootView, TextView title, ImageView icon) {
    this.rootView = rootView;
    this.title = title;
    this.icon = icon;
  }

  public static TextImageRowBinding bind(View rootView) {
    // If labelText resolves but trailingIcon does not, currentId is trailingIcon when the error is
    // built.
    int currentId = ResourceIds.labelText;
    TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
    if (title != null) {
      currentId = ResourceIds.trailingIcon;
      ImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
      if (icon != null) {
        return new TextImageRowBinding(rootView, title, icon);
      }
    }
    String missingId = rootView.getResources().getResourceName(currentId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static TextImageRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The null check runs before inflating, because the parent is the search root for bind.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.textImageRow, parent);
    return bind(parent);
  }
}
