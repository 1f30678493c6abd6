/*
 * Wraps an account_action_button layout whose root is the ImageView itself, so there are no
 * children to look up; inflate builds the view, and bind wraps an existing one, as
 * AccountActionsBarBinding does for its selectionButton.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binding for account_action_button.xml: a button of the actions bar.
 */
public final class AccountActionButtonBinding {
  @NonNull
  private final ImageView rootView;

  private AccountActionButtonBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountActionButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching still gives the root its layout params; the view
    // joins parent only through the addView below.
    View root = inflater.inflate(R.layout.account_action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountActionButtonBinding bind(@NonNull View rootView) {
    // A root view that is not an ImageView fails here with a ClassCastException.
    return new AccountActionButtonBinding((ImageView) rootView);
  }
}
