/*
 * Binds the edit-alert screen: a save button, an included alert editing layout wrapped in its own
 * AlertCreateEditBinding, and a failed-state component, all found beneath a ConstraintLayout root.
 * bind checks each in order and throws naming the first missing id. inflate creates the layout
 * without attaching it, optionally adds it to a parent, and binds it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.uicomponents.failedstate.MBDFailedStateComponent;

import app.databinding.AlertCreateEditBinding;

/**
 * View binding implementation class for fragment_edit_alert.xml fragment layout
 */
public final class EditAlertBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Generated view binding field (see fragment_edit_alert.xml file)
   */
  @NonNull
  public final Button saveButton;

  /**
   * Generated view binding field (include for AlertCreateEditBinding in fragment_edit_alert.xml file)
   */
  @NonNull
  public final AlertCreateEditBinding alertEditLayout;

  /**
   * Generated view binding field (see fragment_edit_alert.xml file)
   */
  @NonNull
  public final MBDFailedStateComponent failedState;

  private EditAlertBinding(@NonNull ConstraintLayout rootView, @NonNull Button saveButton,
      @NonNull AlertCreateEditBinding alertEditLayout,
      @NonNull MBDFailedStateComponent failedState) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.alertEditLayout = alertEditLayout;
    this.failedState = failedState;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditAlertBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The root is not cast until construction, so a missing child is reported as a
      // NullPointerException even when the root is of another type.
      id = R.id.btnSaveAlert;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.layoutAlertEdit;
      // Fetched as a plain View because it is only used as the root handed to
      // AlertCreateEditBinding.bind.
      View layout_alertEdit = ViewBindings.findChildViewById(rootView, id);
      if (layout_alertEdit == null) {
        break missingId;
      }
      // The nested binding is built before the failed-state lookup, so anything it throws stops
      // bind before mbdFailedStateComponent is checked.
      AlertCreateEditBinding binding_alertEditLayout = AlertCreateEditBinding.bind(layout_alertEdit);

      id = R.id.mbdFailedStateComponent;
      MBDFailedStateComponent failedState = ViewBindings.findChildViewById(rootView, id);
      if (failedState == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all lookups
      // succeeded.
      return new EditAlertBinding((ConstraintLayout) rootView, saveButton, binding_alertEditLayout,
          failedState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EditAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters because attachToRoot is false.
    View root = inflater.inflate(R.layout.fragment_edit_alert, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }
}
