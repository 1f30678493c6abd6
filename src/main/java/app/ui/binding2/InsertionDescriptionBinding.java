/*
 * Binds a LinearLayout root containing one required RecyclerView identified by rvDescription. bind
 * looks that list up and throws naming its ID if it is absent. inflate creates the layout
 * unattached, optionally adds it to a parent, and returns what bind produces.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mbdiffusion.machineryzone.R;

import androidx.viewbinding.ViewBindings;

public final class InsertionDescriptionBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field is named descriptionRecyclerView while the layout ID is rvDescription.
   */
  @NonNull
  public final RecyclerView descriptionRecyclerView;

  private InsertionDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView descriptionRecyclerView) {
    this.rootView = rootView;
    this.descriptionRecyclerView = descriptionRecyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsertionDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break here can only mean rvDescription was not found below the root.
    missingId: {
      id = R.id.rvDescription;
      RecyclerView descriptionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionRecyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException at this
      // cast even when the list was found.
      return new InsertionDescriptionBinding((LinearLayout) rootView, descriptionRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static InsertionDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, the caller must supply a non-null parent.
    View root = inflater.inflate(R.layout.fragment_insertion_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
