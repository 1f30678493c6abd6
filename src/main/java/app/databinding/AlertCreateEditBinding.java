/*
 * Resolves the alert_create_edit layout's two toggles, frequency button, label and hint into one
 * holder. Both inflate overloads funnel into bind. bind checks the five children in a fixed order
 * and throws on the first absent one rather than returning a partial binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the alert_create_edit layout, each looked up once in bind.
 */
public final class AlertCreateEditBinding {
  private final ConstraintLayout rootView;

  public final SwitchCompat alertToggle;

  public final SwitchCompat frequencyToggle;

  public final Button frequencyButton;

  public final TextView frequencyLabel;

  public final TextView frequencyHint;

  private AlertCreateEditBinding(ConstraintLayout rootView, SwitchCompat alertToggle, SwitchCompat frequencyToggle, Button frequencyButton, TextView frequencyLabel, TextView frequencyHint) {
    this.rootView = rootView;
    this.alertToggle = alertToggle;
    this.frequencyToggle = frequencyToggle;
    this.frequencyButton = frequencyButton;
    this.frequencyLabel = frequencyLabel;
    this.frequencyHint = frequencyHint;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is built without layout params from any container and is not
   * attached.
   */
  public static AlertCreateEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation; the root is attached by the explicit
   * addView when attachToParent is set, which requires parent to be non-null.
   */
  public static AlertCreateEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_create_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AlertCreateEditBinding bind(View rootView) {
    int id;
    // The labeled block lets every null check jump to one shared error path. Because id is
    // reassigned just before each search, it names the view that failed, e.g. frequencyButton if
    // both toggles were found but the button was not.
    missingId: {
      id = R.id.alertToggle;
      SwitchCompat alertToggle = ViewBindings.findChildViewById(rootView, id);
      if (alertToggle == null) {
        break missingId;
      }

      id = R.id.frequencyToggle;
      SwitchCompat frequencyToggle = ViewBindings.findChildViewById(rootView, id);
      if (frequencyToggle == null) {
        break missingId;
      }

      id = R.id.frequencyButton;
      Button frequencyButton = ViewBindings.findChildViewById(rootView, id);
      if (frequencyButton == null) {
        break missingId;
      }

      id = R.id.frequencyLabel;
      TextView frequencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (frequencyLabel == null) {
        break missingId;
      }

      id = R.id.frequencyHint;
      TextView frequencyHint = ViewBindings.findChildViewById(rootView, id);
      if (frequencyHint == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast expects a ConstraintLayout root.
      return new AlertCreateEditBinding((ConstraintLayout) rootView, alertToggle, frequencyToggle, frequencyButton, frequencyLabel, frequencyHint);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message reads
    // as a resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
