/*
 * Holds the register-button row: a FrameLayout root with one button component. bind finds the
 * button by id and wraps both, or throws naming that id when the button is absent.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import eu.fenrifen.uicomponents.button.MBDButtonComponent;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binding for register_button_item.xml: the register button row.
 */
public final class RegisterButtonItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MBDButtonComponent signUpRegisterButton;

  private RegisterButtonItemBinding(@NonNull FrameLayout rootView, @NonNull MBDButtonComponent signUpRegisterButton) {
    this.rootView = rootView;
    this.signUpRegisterButton = signUpRegisterButton;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes get no LayoutParams; the caller supplies them
    // when it adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterButtonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params; attaching is done separately so the inflated
    // FrameLayout itself is what bind receives and getRoot returns.
    View root = inflater.inflate(R.layout.register_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterButtonItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.signUpRegisterButton;
      // The found view is assigned as an MBDButtonComponent, so a view with this id but another
      // class throws ClassCastException here rather than reaching the missing-view error.
      MBDButtonComponent signUpRegisterButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpRegisterButton == null) {
        break missingId;
      }
      return new RegisterButtonItemBinding((FrameLayout) rootView, signUpRegisterButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
