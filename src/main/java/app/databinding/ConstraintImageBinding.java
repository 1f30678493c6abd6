/*
 * Gives typed access to five required child views of one layout: a container, an icon and three
 * text views. bind looks each one up by resource id in a fixed order, and builds the object only
 * when all five are found. If any lookup fails, bind throws and names the first id it could not
 * find. inflate adds the layout to the given parent and then binds against that parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Objects;

import res.LayoutIds;
import res.ResourceIds;

public final class ConstraintImageBinding {
  private final View rootView;

  public final ConstraintLayout container;

  public final ImageView icon;

  public final TextView title;

  public final TextView subtitle;

  public final TextView value;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind calls it only
   * after every lookup has returned non-null; each public field is therefore non-null.
   */
  private ConstraintImageBinding(View rootView, ConstraintLayout container, ImageView icon,
      TextView title, TextView subtitle, TextView value) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.value = value;
  }

  public static ConstraintImageBinding bind(View rootView) {
    // currentId is set before each lookup, so when a step finds nothing it still holds that step's
    // id for the error message. For example, if the container and icon are found but headerText is
    // not, the exception names headerText.
    int currentId = ResourceIds.container;
    ConstraintLayout container = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
    if (container != null) {
      currentId = ResourceIds.containerIcon;
      ImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
      if (icon != null) {
        currentId = ResourceIds.headerText;
        TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
        if (title != null) {
          currentId = ResourceIds.descriptionText;
          TextView subtitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
          if (subtitle != null) {
            // The value field reads the titleText id, while title reads headerText.
            currentId = ResourceIds.titleText;
            TextView value = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
            if (value != null) {
              return new ConstraintImageBinding(rootView, container, icon, title, subtitle, value);
            }
          }
        }
      }
    }
    // This is reached only from the first failed lookup, because the nesting stops there.
    String missingId = rootView.getResources().getResourceName(currentId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ConstraintImageBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // parent must not be null, because bind uses it as the root to search; a null parent fails
    // here with the message "parent" before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.constraintImage, parent);
    return bind(parent);
  }
}
