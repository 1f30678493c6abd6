/*
 * Holds the filter button's root LinearLayout and the count text inside it.
 * AccountActionsBarBinding binds it onto the view with id filterButton, so that view must be a
 * LinearLayout with a filterCount descendant, or bind throws.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binding for account_filter_button.xml: the filter button with its count.
 */
public final class AccountFilterButtonBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView filterCount;

  private AccountFilterButtonBinding(@NonNull LinearLayout rootView, @NonNull TextView filterCount) {
    this.rootView = rootView;
    this.filterCount = filterCount;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountFilterButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountFilterButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Layout params come from parent, but the view joins it only through the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.account_filter_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountFilterButtonBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.filterCount;
      // This is the only required child; when it is absent, the error names filterCount and
      // nothing is returned.
      TextView filterCount = ViewBindings.findChildViewById(rootView, id);
      if (filterCount == null) {
        break missingId;
      }
      // The root is cast only after filterCount is found, so a wrong root class surfaces as a
      // ClassCastException rather than the missing-view error.
      return new AccountFilterButtonBinding((LinearLayout) rootView, filterCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
