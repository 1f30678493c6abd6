/*
 * Wraps the alert_item layout so callers get typed references to its nine child views and the root
 * ConstraintLayout. inflate builds the view tree and passes it to bind, which looks up each child
 * by id in a fixed order. bind either constructs the binding or throws, naming the first id it
 * could not find. All fields are final and set once, so a binding reflects the tree as it was at
 * bind time.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.machineryzone.R;

import androidx.viewbinding.ViewBindings;

public final class AlertItemBinding {
  /**
   * Not looked up by id: bind casts the view it was given, so getRoot returns that exact object.
   */
  private final ConstraintLayout rootView;

  public final ImageView bellIcon;

  public final ImageView checkboxAlerts;

  public final ConstraintLayout checkboxArea;

  public final ImageView editButton;

  public final ConstraintLayout infoArea;

  /**
   * Bound to the tvAlertCategory id, and itemSubtitle below to tvAlertName, so these field names
   * do not match the layout ids.
   */
  public final TextView itemTitle;

  public final TextView itemSubtitle;

  public final TextView tvFrequency;

  public final View view;

  private AlertItemBinding(ConstraintLayout rootView, ImageView bellIcon,
      ImageView checkboxAlerts, ConstraintLayout checkboxArea,
      ImageView editButton, ConstraintLayout infoArea,
      TextView itemTitle, TextView itemSubtitle, TextView tvFrequency,
      View view) {
    this.rootView = rootView;
    this.bellIcon = bellIcon;
    this.checkboxAlerts = checkboxAlerts;
    this.checkboxArea = checkboxArea;
    this.editButton = editButton;
    this.infoArea = infoArea;
    this.itemTitle = itemTitle;
    this.itemSubtitle = itemSubtitle;
    this.tvFrequency = tvFrequency;
    this.view = view;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AlertItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only supplies layout parameters. When
    // attachToParent is true the view is added afterwards, which needs a non-null parent or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.alert_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout with all nine ids below it. A different root
   * type fails the cast on the return, and a view of the wrong class under an id fails the
   * implicit cast when it is assigned.
   */
  public static AlertItemBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bellIcon;
      ImageView bellIcon = ViewBindings.findChildViewById(rootView, id);
      if (bellIcon == null) {
        break missingId;
      }

      id = R.id.checkboxAlerts;
      ImageView checkboxAlerts = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAlerts == null) {
        break missingId;
      }

      id = R.id.checkboxAreaConstraintLayout;
      ConstraintLayout checkboxArea = ViewBindings.findChildViewById(rootView, id);
      if (checkboxArea == null) {
        break missingId;
      }

      id = R.id.editButton;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.infoAreaConstraintLayout;
      ConstraintLayout infoArea = ViewBindings.findChildViewById(rootView, id);
      if (infoArea == null) {
        break missingId;
      }

      id = R.id.tvAlertCategory;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.tvAlertName;
      TextView itemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSubtitle == null) {
        break missingId;
      }

      id = R.id.tvFrequency;
      TextView tvFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequency == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new AlertItemBinding((ConstraintLayout) rootView, bellIcon, checkboxAlerts,
          checkboxArea, editButton, infoArea, itemTitle, itemSubtitle, tvFrequency, view);
    }
    // Reached only through a break, so id still holds the failing lookup. For example, if bellIcon
    // is found but checkboxAlerts is not, the message names checkboxAlerts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
