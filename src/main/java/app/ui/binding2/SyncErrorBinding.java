/*
 * Binds the sync error screen, a ConstraintLayout root containing a retry button. bind finds the
 * button by id and throws with its resource name if it is missing. inflate either creates the
 * layout with no parent, or inflates it against a parent, adds it when asked, and binds the
 * result.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

public final class SyncErrorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by R.id.btnRetry; bind throws instead of leaving it null.
   */
  @NonNull
  public final Button retryButton;

  private SyncErrorBinding(@NonNull ConstraintLayout rootView, @NonNull Button retryButton) {
    this.rootView = rootView;
    this.retryButton = retryButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncErrorBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btnRetry;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The root cast comes after the button lookup, so a missing button is reported before a
      // wrong root type.
      return new SyncErrorBinding((ConstraintLayout) rootView, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SyncErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the returned root is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sync_error, parent, false);
    if (attachToParent) {
      // With a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
