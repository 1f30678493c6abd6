/*
 * Gives typed access to an icon, a title and a subtitle in one row layout. bind resolves the
 * rowIcon, rowTitle and rowSubtitle ids in order and builds the object only when all three exist.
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

public final class ImageTwoTextRowBinding {
  private final View rootView;

  public final ImageView icon;

  public final TextView title;

  public final TextView subtitle;

  /**
   * Reached only from bind after all three views were found, so every public field is non-null.
   */
  private ImageTwoTextRowBinding(View rootView, ImageView icon, TextView title, TextView subtitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
  }

  public static ImageTwoTextRowBinding bind(View rootView) {
    // currentId follows each lookup, so a missing rowTitle is reported as rowTitle even though
    // rowIcon succeeded.
    int currentId = ResourceIds.rowIcon;
    ImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
    if (icon != null) {
      currentId = ResourceIds.rowTitle;
      TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
      if (title != null) {
        currentId = ResourceIds.rowSubtitle;
        TextView subtitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
        if (subtitle != null) {
          return new ImageTwoTextRowBinding(rootView, icon, title, subtitle);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(currentId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ImageTwoTextRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The null check comes before inflating, because the parent is the root that bind searches.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.imageTwoTextRow, parent);
    return bind(parent);
  }
}
