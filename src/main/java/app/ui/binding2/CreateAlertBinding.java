/*
 * Binds the fragment_create_alert layout. inflate builds it detached from any parent, optionally
 * adds it, and passes its root to bind, which resolves eleven child views by id and stores them
 * with the root in final fields. One of those children is itself an included layout, so bind hands
 * it to AlertCreateEditBinding.bind and keeps the resulting nested binding. The root must be a
 * ConstraintLayout, and the first absent id stops the lookups and is reported by resource name in
 * a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import app.databinding.AlertCreateEditBinding;

import eu.fenrifen.uicomponents.failedstate.MBDFailedStateComponent;
import eu.fenrifen.uicomponents.utils.MBDScrollView;

public final class CreateAlertBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button createAlertButton;

  @NonNull
  public final ConstraintLayout createAlertContainer;

  @NonNull
  public final EditText criteriaInput;

  @NonNull
  public final AlertCreateEditBinding alertCreateEdit;

  @NonNull
  public final View lineSeparator;

  @NonNull
  public final MBDFailedStateComponent mbdFailedStateComponent;

  @NonNull
  public final MBDScrollView scrollView;

  @NonNull
  public final TextView tvFormCriteriaCreateAlert;

  @NonNull
  public final TextView tvFormMessage;

  @NonNull
  public final TextView tvFormTitleCreateAlert;

  @NonNull
  public final EditText titleInput;

  /**
   * criteriaInput and titleInput are both EditText, and titleInput comes before alertCreateEdit
   * here although its field is declared last. The compiler cannot catch a swapped pair, so bind
   * must pass its arguments in exactly this order.
   */
  private CreateAlertBinding(@NonNull ConstraintLayout rootView, @NonNull Button createAlertButton,
      @NonNull ConstraintLayout createAlertContainer, @NonNull EditText criteriaInput,
      @NonNull EditText titleInput, @NonNull AlertCreateEditBinding alertCreateEdit,
      @NonNull View lineSeparator, @NonNull MBDFailedStateComponent mbdFailedStateComponent,
      @NonNull MBDScrollView scrollView, @NonNull TextView tvFormCriteriaCreateAlert,
      @NonNull TextView tvFormMessage, @NonNull TextView tvFormTitleCreateAlert) {
    this.rootView = rootView;
    this.createAlertButton = createAlertButton;
    this.createAlertContainer = createAlertContainer;
    this.criteriaInput = criteriaInput;
    this.titleInput = titleInput;
    this.alertCreateEdit = alertCreateEdit;
    this.lineSeparator = lineSeparator;
    this.mbdFailedStateComponent = mbdFailedStateComponent;
    this.scrollView = scrollView;
    this.tvFormCriteriaCreateAlert = tvFormCriteriaCreateAlert;
    this.tvFormMessage = tvFormMessage;
    this.tvFormTitleCreateAlert = tvFormTitleCreateAlert;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters without attaching
    // the view. When attachToParent is true the parent must be non-null, since addView is called
    // on it directly.
    View root = inflater.inflate(R.layout.fragment_create_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateAlertBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent only the earliest is reported:
      // with both etFormTitleCreateAlert and tvFormMessage missing, the message names
      // etFormTitleCreateAlert.
      id = R.id.btnCreateAlert;
      Button createAlertButton = ViewBindings.findChildViewById(rootView, id);
      if (createAlertButton == null) {
        break missingId;
      }

      id = R.id.clCreateAlert;
      ConstraintLayout createAlertContainer = ViewBindings.findChildViewById(rootView, id);
      if (createAlertContainer == null) {
        break missingId;
      }

      id = R.id.etFormCriteriaCreateAlert;
      EditText criteriaInput = ViewBindings.findChildViewById(rootView, id);
      if (criteriaInput == null) {
        break missingId;
      }

      id = R.id.etFormTitleCreateAlert;
      EditText titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }

      // The included layout is first found as a plain View, so its own absence is reported under
      // layoutAlertCreateEdit. The nested binding is then built from that view alone.
      id = R.id.layoutAlertCreateEdit;
      View layoutAlertCreateEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlertCreateEdit == null) {
        break missingId;
      }
      AlertCreateEditBinding alertCreateEdit = AlertCreateEditBinding.bind(layoutAlertCreateEdit);

      id = R.id.lineSeparator;
      View lineSeparator = ViewBindings.findChildViewById(rootView, id);
      if (lineSeparator == null) {
        break missingId;
      }

      id = R.id.mbdFailedStateComponent;
      MBDFailedStateComponent mbdFailedStateComponent = ViewBindings.findChildViewById(rootView, id);
      if (mbdFailedStateComponent == null) {
        break missingId;
      }

      id = R.id.scrollView;
      MBDScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvFormCriteriaCreateAlert;
      TextView tvFormCriteriaCreateAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvFormCriteriaCreateAlert == null) {
        break missingId;
      }

      id = R.id.tvFormMessage;
      TextView tvFormMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvFormMessage == null) {
        break missingId;
      }

      id = R.id.tvFormTitleCreateAlert;
      TextView tvFormTitleCreateAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvFormTitleCreateAlert == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type fails with
      // ClassCastException, and that happens only after all eleven lookups succeed.
      return new CreateAlertBinding((ConstraintLayout) rootView, createAlertButton,
          createAlertContainer, criteriaInput, titleInput, alertCreateEdit, lineSeparator,
          mbdFailedStateComponent, scrollView, tvFormCriteriaCreateAlert, tvFormMessage,
          tvFormTitleCreateAlert);
    }
    // This is reached only through a break, so id still holds the lookup that failed.
    // getResourceName turns it into a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
