/*
 * Binds the search_result_item layout, a ConstraintLayout root holding one TextView found under
 * tvSearchResult. inflate builds it detached, optionally adds it to the parent, and passes the
 * root to bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

public final class SearchResultItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSearchResult;

  private SearchResultItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSearchResult) {
    this.rootView = rootView;
    this.tvSearchResult = tvSearchResult;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.search_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out with id still set, so the code after it can
    // name the absent view.
    missingId: {
      id = R.id.tvSearchResult;
      TextView tvSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchResult == null) {
        break missingId;
      }

      // The cast happens only once the TextView has been found.
      return new SearchResultItemBinding((ConstraintLayout) rootView, tvSearchResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
