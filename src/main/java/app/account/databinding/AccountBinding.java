/*
 * Wraps the root FrameLayout of an inflated account layout and looks up no child views, so bind
 * can fail only through the cast of the root.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binding for account.xml: the account tab, whose child screen goes into accountChildContainer.
 */
public final class AccountBinding {
  @NonNull
  private final FrameLayout rootView;

  private AccountBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching takes its layout params; addView below attaches
    // only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    // Any other root class throws ClassCastException here.
    return new AccountBinding((FrameLayout) rootView);
  }
}
