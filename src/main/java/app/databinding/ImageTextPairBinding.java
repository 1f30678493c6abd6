/*
 * Gives typed access to an icon and a text view in one layout. bind finds them by the pairIcon and
 * pairText ids, in that order, and builds the object only when both exist. Otherwise it throws a
 * NullPointerException naming whichever id was missing first. inflate attaches the layout to a
 * non-null parent and binds against that parent.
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

public final class ImageTextPairBinding {
  private final View rootView;

  public final ImageView icon;

  public final TextView title;

  /**
   * Only bind calls this, and only after both lookups have succeeded.
   */
  private ImageTextPairBinding(View rootView, ImageView icon, TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  public static ImageTextPairBinding bind(View rootView) {
    // currentId is updated before each lookup, so a missing pairText is reported as pairText, not
    // pairIcon.
    int currentId = ResourceIds.pairIcon;
    ImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
    if (icon != null) {
      currentId = ResourceIds.pairText;
      TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
      if (title != null) {
        return new ImageTextPairBinding(rootView, icon, title);
      }
    }
    String missingId = rootView.getResources().getResourceName(currentId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ImageTextPairBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent is rejected first, because bind searches beneath it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.imageTextPair, parent);
    return bind(parent);
  }
}
