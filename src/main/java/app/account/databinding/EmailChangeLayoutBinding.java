/*
 * Binds the email_change_layout tree: a LinearLayout root with four texts, an email field with its
 * label and error text, two inner LinearLayouts, and two buttons, one of them an
 * MBDButtonComponent. inflate turns the layout resource into views and hands the root to bind.
 * bind resolves all eleven children by id in a fixed order and builds the binding only when every
 * one exists. The binding keeps nothing but these final references, which the owning screen reads
 * directly.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;
import eu.fenrifen.uicomponents.button.MBDButtonComponent;

/**
 * Binding for email_change_layout.xml: the change-email and resend-activation screen.
 */
public final class EmailChangeLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView infoText;

  /**
   * Looked up as a LinearLayout. If the layout gives this id to another view type, the assignment
   * in bind fails with ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final LinearLayout primaryContainer;

  @NonNull
  public final TextView inputLabel;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout secondaryContainer;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final MBDButtonComponent submitButton;

  /**
   * Private; only bind calls it, with eleven views it has already checked for null.
   */
  private EmailChangeLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView messageText, @NonNull TextView infoText, @NonNull LinearLayout primaryContainer, @NonNull TextView inputLabel, @NonNull EditText emailInput, @NonNull TextView errorText, @NonNull LinearLayout secondaryContainer, @NonNull Button cancelButton, @NonNull MBDButtonComponent submitButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.messageText = messageText;
    this.infoText = infoText;
    this.primaryContainer = primaryContainer;
    this.inputLabel = inputLabel;
    this.emailInput = emailInput;
    this.errorText = errorText;
    this.secondaryContainer = secondaryContainer;
    this.cancelButton = cancelButton;
    this.submitButton = submitButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailChangeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes from the XML have no parent to
    // produce LayoutParams, and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailChangeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.email_change_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailChangeLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }
      id = R.id.primaryContainer;
      LinearLayout primaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (primaryContainer == null) {
        break missingId;
      }
      id = R.id.inputLabel;
      TextView inputLabel = ViewBindings.findChildViewById(rootView, id);
      if (inputLabel == null) {
        break missingId;
      }
      id = R.id.emailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }
      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }
      id = R.id.secondaryContainer;
      LinearLayout secondaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondaryContainer == null) {
        break missingId;
      }
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.submitButton;
      // This is the last of eleven lookups. The checks run in order, so a layout missing both
      // errorText and submitButton reports errorText.
      MBDButtonComponent submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }
      return new EmailChangeLayoutBinding((LinearLayout) rootView, titleText, subtitleText, messageText, infoText, primaryContainer, inputLabel, emailInput, errorText, secondaryContainer, cancelButton, submitButton);
    }
    // getResourceName turns the int id back into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
