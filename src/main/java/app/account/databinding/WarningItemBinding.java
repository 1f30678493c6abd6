/*
 * Holds the warning row: a FrameLayout root and the TextView that shows the message. bind finds
 * the text view by id and wraps both, or throws naming the id.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binding for warning_item.xml: a warning row.
 */
public final class WarningItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView messageWarningTextView;

  private WarningItemBinding(@NonNull FrameLayout rootView, @NonNull TextView messageWarningTextView) {
    this.rootView = rootView;
    this.messageWarningTextView = messageWarningTextView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, leaving the caller to add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated against the parent for layout params but attached only here, so the returned root
    // is the FrameLayout, not the parent.
    View root = inflater.inflate(R.layout.warning_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.messageWarningTextView;
      TextView messageWarningTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageWarningTextView == null) {
        break missingId;
      }
      // The cast needs the layout root to be a FrameLayout. The constructor is reached only after
      // the text view was found, so both fields are non-null.
      return new WarningItemBinding((FrameLayout) rootView, messageWarningTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
