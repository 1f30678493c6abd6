/*
 * Gives typed access to the forgot layout: a LinearLayout root with an image close button, three
 * texts, an email field, an error text and a submit button. inflate builds the tree and passes it
 * to bind. bind resolves the seven children in declaration order and returns a binding only when
 * each lookup succeeds, throwing NullPointerException at the first gap. The fields are final, so a
 * binding never changes which views it points to.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binding for forgot.xml: the forgotten-password form.
 */
public final class ForgotBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Lookups stop at the first null. Because closeButton is checked first, a layout without it
   * reports closeButton even if other ids are also missing.
   */
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button submitButton;

  private ForgotBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton, @NonNull TextView titleText, @NonNull TextView descriptionText, @NonNull TextView emailLabel, @NonNull EditText emailInput, @NonNull TextView errorText, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.emailLabel = emailLabel;
    this.emailInput = emailInput;
    this.errorText = errorText;
    this.submitButton = submitButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to supply layout params for the root. The false flag keeps the
    // inflater from attaching, so attaching happens at most once, below.
    View root = inflater.inflate(R.layout.forgot, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true; a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }
      id = R.id.emailLabel;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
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
      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }
      // The root is cast, not checked: calling bind on a view that is not a LinearLayout throws
      // ClassCastException even after all children were found.
      return new ForgotBinding((LinearLayout) rootView, closeButton, titleText, descriptionText, emailLabel, emailInput, errorText, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as NullPointerException carrying the resource name. For example, a missing emailInput
    // gives a message ending in :id/emailInput.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
