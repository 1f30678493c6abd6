/*
 * Gives typed access to eight required views of one layout: an info-helper component, a container,
 * a button and five labels. bind looks them up one at a time in a fixed order, nesting each check,
 * and builds the object only when all eight are present. The first id that resolves to nothing is
 * turned into its resource name and thrown in a NullPointerException. inflate attaches the layout
 * to a non-null parent and binds against that parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import eu.fenrifen.uicomponents.button.MBDButtonComponent;
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponent;

import java.util.Objects;

import res.LayoutIds;
import res.ResourceIds;

public final class InfoHelperButtonBinding {
  private final View rootView;

  public final MBDInfoHelperComponent infoHelperComponent;

  public final ConstraintLayout container;

  public final MBDButtonComponent button;

  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final TextView label4;

  public final TextView label5;

  /**
   * Private; bind calls it only after all eight lookups have returned views, so none of the public
   * fields is ever null.
   */
  private InfoHelperButtonBinding(View rootView, MBDInfoHelperComponent infoHelper,
      ConstraintLayout container, MBDButtonComponent button, TextView label1, TextView label2,
      TextView label3, TextView label4, TextView label5) {
    this.rootView = rootView;
    this.infoHelperComponent = infoHelper;
    this.container = container;
    this.button = button;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
  }

  public static InfoHelperButtonBinding bind(View rootView) {
    // currentId is reassigned before each lookup, so on failure it holds the id of the step that
    // returned null. For example, if the info helper, container, button and the first two labels
    // are found but infoLabel3 is not, the message names infoLabel3.
    int currentId = ResourceIds.infoHelper;
    MBDInfoHelperComponent infoHelper = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
    if (infoHelper != null) {
      currentId = ResourceIds.container;
      ConstraintLayout container = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
      if (container != null) {
        // The button is looked up as the library's button component type, so the view found under
        // this id is expected to be of that type.
        currentId = ResourceIds.button;
        MBDButtonComponent button = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
        if (button != null) {
          // The labels are read from infoLabel1 to infoLabel5 in order, matching label1 to label5.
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
                    return new InfoHelperButtonBinding(rootView, infoHelper, container, button, label1, label2, label3, label4, label5);
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only after a failed lookup, because every successful path returns inside the
    // nesting.
    String missingId = rootView.getResources().getResourceName(currentId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static InfoHelperButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent is rejected before inflating, because bind needs it as the root to search
    // under.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.infoHelperButton, parent);
    return bind(parent);
  }
}
