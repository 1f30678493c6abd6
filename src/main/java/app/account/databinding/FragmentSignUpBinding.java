/*
 * Binds the fragment_sign_up tree, whose root is a FrameLayout, holding a RecyclerView, an image
 * close button and an MBDFailedStateComponent. inflate builds the views and hands them to bind.
 * bind finds the three ids in order and returns the binding only when all exist.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;
import eu.fenrifen.uicomponents.failedstate.MBDFailedStateComponent;

/**
 * Binding for fragment_sign_up.xml: the registration form list.
 */
public final class FragmentSignUpBinding {
  /**
   * Typed FrameLayout, so getRoot returns a FrameLayout and bind casts to that class. Passing a
   * LinearLayout root would throw ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MBDFailedStateComponent failedState;

  private FragmentSignUpBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView, @NonNull ImageButton closeButton, @NonNull MBDFailedStateComponent failedState) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.closeButton = closeButton;
    this.failedState = failedState;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflated unattached. When attachToParent is true, the next line adds the root to
    // parent, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.failedState;
      MBDFailedStateComponent failedState = ViewBindings.findChildViewById(rootView, id);
      if (failedState == null) {
        break missingId;
      }
      // Built only after all three lookups succeed, so no field is ever null.
      return new FragmentSignUpBinding((FrameLayout) rootView, recyclerView, closeButton, failedState);
    }
    // id equals the failed lookup, for example R.id.failedState when only the failed-state view is
    // absent, and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
