/*
 * Wraps the inflated progress-row layout and holds direct references to its views. Both inflate
 * overloads lead into bind, which looks up the single ProgressBar by id and either builds the
 * binding or throws naming the id it could not find.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binding for item_progress.xml: the loading row at the end of a list.
 */
public final class ItemProgressBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar bottomLoadingIndicator;

  private ItemProgressBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar bottomLoadingIndicator) {
    this.rootView = rootView;
    this.bottomLoadingIndicator = bottomLoadingIndicator;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot stays false so the inflated root
    // itself, not the parent, is returned and bound. With attachToParent true, parent must not be
    // null or addView throws.
    View root = inflater.inflate(R.layout.item_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgressBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.bottomLoadingIndicator;
      ProgressBar bottomLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bottomLoadingIndicator == null) {
        break missingId;
      }
      return new ItemProgressBinding((FrameLayout) rootView, bottomLoadingIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
