/*
 * Holds the close row's FrameLayout root and the ImageButton inside it; bind requires that button
 * and throws, naming btnClose, when it is absent, and inflate builds the row before binding it.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binding for close_item.xml: the close row of the registration form.
 */
public final class CloseItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  private CloseItemBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnClose) {
    this.rootView = rootView;
    this.btnClose = btnClose;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout params here; the row joins it through addView below, only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.close_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloseItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btnClose;
      // The button may sit anywhere below the root; a view under this id that is not an
      // ImageButton throws ClassCastException on assignment.
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      // The root cast runs after the lookup, so a root other than a FrameLayout fails here.
      return new CloseItemBinding((FrameLayout) rootView, btnClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
