/*
 * Gives typed access to eight required views of one layout: an info-helper component, a container,
 * an icon and five labels. bind resolves them by id in a fixed nested order and builds the object
 * only when all eight are present; the first missing id is reported in a NullPointerException.
 * inflate attaches the layout to a non-null parent and binds against it, and getRoot returns that
 * bound root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponent;

import java.util.Objects;

import res.LayoutIds;
import res.ResourceIds;

public final class InfoHelperImageBinding {
  private final View rootView;

  public final MBDInfoHelperComponent infoHelperComponent;

  public final ConstraintLayout container;

  public final ImageView icon;

  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final TextView label4;

  public final TextView label5;

  /**
   * Private, and called only after every lookup in bind has succeeded, so all public fields are
   * non-null.
   */
  private InfoHelperImageBinding(View rootView, MBDInfoHelperComponent infoHelper,
      ConstraintLayout container, ImageView icon, TextView label1, TextView label2, TextView label3,
      TextView label4, TextView label5) {
    this.rootView = rootView;
    this.infoHelperComponent = infoHelper;
    this.container = container;
    this.icon = icon;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
  }

  public static InfoHelperImageBinding bind(View rootView) {
    // currentId always matches the lookup just made. If everything up to infoLabel4 resolves but
    // infoLabel5 does not, the error names infoLabel5.
    int currentId = ResourceIds.infoHelper;
    MBDInfoHelperComponent infoHelper = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
    if (infoHelper != null) {
      currentId = ResourceIds.container;
      ConstraintLayout container = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
      if (container != null) {
        // The icon comes from the containerIcon id, the same id that the container-and-image
        // binding uses.
        currentId = ResourceIds.containerIcon;
        ImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
        if (icon != null) {
          // Labels one to five are read from infoLabel1 to infoLabel5, in order.
          currentId = ResourceIds.infoLabel1;
          TextView label1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
          if (label1 != null) {
            currentId = ResourceIds.infoLabel2;
            TextView label2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
            if (label2 != null) {
              currentId = ResourceIds.infoLabel3;
              TextView label3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
              if (label3 != null) {
                currentId = ResourceIds.infoLabel4;
                TextView label4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
                if (label4 != null) {
                  currentId = ResourceIds.infoLabel5;
                  TextView label5 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
                  if (label5 != null) {
                    return new InfoHelperImageBinding(rootView, infoHelper, container, icon, label1, label2, label3, label4, label5);
                  }
                }
              }
            }
          }
        }
      }
    }
    // getResourceName turns the failing integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(currentId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static InfoHelperImageBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Checked first, because the parent is the attach target, the search root and the value
    // getRoot later returns.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.infoHelperImage, parent);
    return bind(parent);
  }

  /**
   * Returns the view passed to bind; after inflate, this is the parent.
   */
  public View getRoot() {
    return rootView;
  }
}
