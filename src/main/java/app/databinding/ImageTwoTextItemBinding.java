/*
 * Gives typed access to an image and two text views in one item layout. bind resolves the icon,
 * titleText and subtitleText ids in order and builds the object only when all three are present.
 * Otherwise it throws a NullPointerException naming the first missing id. inflate attaches the
 * layout to a non-null parent and binds against it, and getRoot returns that bound root.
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

public final class ImageTwoTextItemBinding {
  private final View rootView;

  /**
   * Filled from the icon id.
   */
  public final ImageView infoIconImageView;

  public final TextView title;

  public final TextView subtitle;

  /**
   * Private; bind calls it only once every lookup is non-null.
   */
  private ImageTwoTextItemBinding(View rootView, ImageView icon, TextView title, TextView subtitle) {
    this.rootView = rootView;
    this.infoIconImageView = icon;
    this.title = title;
    this.subtitle = subtitle;
  }

  public static ImageTwoTextItemBinding bind(View rootView) {
    // If the icon and title are found but the subtitle is missing, currentId is subtitleText when
    // the nesting exits, and that name is reported.
    int currentId = ResourceIds.icon;
    ImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
    if (icon != null) {
      currentId = ResourceIds.titleText;
      TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
      if (title != null) {
        currentId = ResourceIds.subtitleText;
        TextView subtitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
        if (subtitle != null) {
          return new ImageTwoTextItemBinding(rootView, icon, title, subtitle);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(currentId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ImageTwoTextItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Checked first, because the parent is the root that bind searches and that getRoot later
    // returns.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.imageTwoTextItem, parent);
    return bind(parent);
  }

  /**
   * Returns the view given to bind; when built through inflate, this is the parent.
   */
  public View getRoot() {
    return rootView;
  }
}
