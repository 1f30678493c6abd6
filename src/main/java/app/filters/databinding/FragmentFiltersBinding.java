/*
 * Looks up the filter screen's RecyclerView and search button under an inflated fragment_filters
 * root and keeps them together with that LinearLayout root. inflate always inflates the layout
 * detached and adds it to parent only when asked. bind throws a NullPointerException naming the
 * first view it cannot find.
 */
package app.filters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

/**
 * Binding for fragment_filters: the list of filter parameters and the search button under it.
 */
public final class FragmentFiltersBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button searchButton;

  private FragmentFiltersBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull Button searchButton) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchButton = searchButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, and bind
    // needs that root.
    View root = inflater.inflate(R.layout.fragment_filters, parent, false);
    // When attachToParent is true, parent must be non-null or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFiltersBinding bind(@NonNull View rootView) {
    // id follows each lookup so the message below names the absent view; for example, if the list
    // exists but the button does not, it names R.id.searchButton.
    int id = R.id.recyclerView;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView != null) {
      id = R.id.searchButton;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton != null) {
        // The cast expects the layout's root to be a LinearLayout; binding a view of another type
        // throws ClassCastException.
        return new FragmentFiltersBinding((LinearLayout) rootView, recyclerView, searchButton);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
