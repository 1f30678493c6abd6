/*
 * Gives typed access to an icon and a text view in one cell layout. bind finds both by id and
 * throws a NullPointerException naming the first one missing. inflate attaches the layout to a
 * non-null parent and binds against it. getRoot hands back the view that bind received.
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

public final class ImageTextCellBinding {
  private final View rootView;

  public final ImageView icon;

  public final TextView title;

  private ImageTextCellBinding(View rootView, ImageView icon, TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  public static ImageTextCellBinding bind(View rootView) {
    // If the icon is found but iconText is not, currentId is iconText when control falls through
    // to the error.
    int currentId = ResourceIds.icon;
    ImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
    if (icon != null) {
      currentId = ResourceIds.iconText;
      TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
      if (title != null) {
        return new ImageTextCellBinding(rootView, icon, title);
      }
    }
    String missingId = rootView.getResources().getResourceName(currentId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ImageTextCellBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Checked first, because the parent becomes the root that bind searches and that getRoot
    // returns.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.imageTextCell, parent);
    return bind(parent);
  }

  /**
   * Returns the view passed to bind; after inflate this is the parent, not the inflated layout
   * itself.
   */
  public View getRoot() {
    return rootView;
  }
}
