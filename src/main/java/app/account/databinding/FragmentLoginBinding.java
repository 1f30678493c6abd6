/*
 * Binds the fragment_login tree: a LinearLayout root and fourteen views found by id, namely six
 * texts, email and password fields, an info banner component, an inner container, three buttons
 * and an image back button. inflate produces the views and delegates to bind. bind checks the
 * fourteen ids one after another, creates the binding only after all are present, and otherwise
 * throws naming the first missing one. The result holds only final references to the tree it was
 * built from.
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
import eu.fenrifen.uicomponents.infobanner.MBDInfoBannerComponent;

/**
 * Binding for fragment_login.xml: the login form, its error line and its buttons.
 */
public final class FragmentLoginBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  /**
   * A custom banner component. bind finds it by id like the plain widgets, but the field type must
   * match the class in the layout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MBDInfoBannerComponent infoBanner;

  @NonNull
  public final LinearLayout inputsContainer;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView forgotText;

  @NonNull
  public final Button linkButton;

  @NonNull
  public final TextView supportText;

  @NonNull
  public final Button registerButton;

  /**
   * Declared last and looked up last, so it is reported only when all thirteen earlier ids are
   * present.
   */
  @NonNull
  public final ImageButton backButton;

  /**
   * Private; constructed only by bind, after all fourteen lookups returned non-null views.
   */
  private FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull MBDInfoBannerComponent infoBanner, @NonNull LinearLayout inputsContainer, @NonNull TextView emailLabel, @NonNull EditText emailInput, @NonNull TextView passwordLabel, @NonNull EditText passwordInput, @NonNull TextView errorText, @NonNull Button loginButton, @NonNull TextView forgotText, @NonNull Button linkButton, @NonNull TextView supportText, @NonNull Button registerButton, @NonNull ImageButton backButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.infoBanner = infoBanner;
    this.inputsContainer = inputsContainer;
    this.emailLabel = emailLabel;
    this.emailInput = emailInput;
    this.passwordLabel = passwordLabel;
    this.passwordInput = passwordInput;
    this.errorText = errorText;
    this.loginButton = loginButton;
    this.forgotText = forgotText;
    this.linkButton = linkButton;
    this.supportText = supportText;
    this.registerButton = registerButton;
    this.backButton = backButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the returned root is detached and gets no parent LayoutParams
    // from the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false here is fixed; attachToParent is honoured by the explicit addView below instead.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; with attachToParent true and parent null, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // This is the first lookup. A null here, for example when bind is given a view that is not a
      // ViewGroup, exits at once with R.id.titleText in the message.
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.infoBanner;
      MBDInfoBannerComponent infoBanner = ViewBindings.findChildViewById(rootView, id);
      if (infoBanner == null) {
        break missingId;
      }
      id = R.id.inputsContainer;
      LinearLayout inputsContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputsContainer == null) {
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
      id = R.id.passwordLabel;
      TextView passwordLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }
      id = R.id.passwordInput;
      // Each lookup first stores its id, so a break from here leaves id at R.id.passwordInput for
      // the error message.
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }
      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }
      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }
      id = R.id.forgotText;
      TextView forgotText = ViewBindings.findChildViewById(rootView, id);
      if (forgotText == null) {
        break missingId;
      }
      id = R.id.linkButton;
      Button linkButton = ViewBindings.findChildViewById(rootView, id);
      if (linkButton == null) {
        break missingId;
      }
      id = R.id.supportText;
      TextView supportText = ViewBindings.findChildViewById(rootView, id);
      if (supportText == null) {
        break missingId;
      }
      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      // The unchecked cast means a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new FragmentLoginBinding((LinearLayout) rootView, titleText, infoBanner, inputsContainer, emailLabel, emailInput, passwordLabel, passwordInput, errorText, loginButton, forgotText, linkButton, supportText, registerButton, backButton);
    }
    // getResourceName gives the full package:type/entry form. For a missing backButton, the
    // message ends in :id/backButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
