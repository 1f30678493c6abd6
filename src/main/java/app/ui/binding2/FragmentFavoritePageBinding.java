/*
 * Binds fragment_favorite_page, a ConstraintLayout holding a RecyclerView and a
 * SwipeRefreshLayout. inflate creates the tree and bind resolves both ids in order, returning a
 * binding of final references. If either is absent, bind throws NullPointerException naming the
 * first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mbdiffusion.machineryzone.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentFavoritePageBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView favoriteRecyclerView;

  /**
   * Bound to the swipeRefreshFavorites id, so the field name differs from the layout id.
   */
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentFavoritePageBinding(ConstraintLayout rootView,
      RecyclerView favoriteRecyclerView, SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.favoriteRecyclerView = favoriteRecyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentFavoritePageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws at addView, since attaching happens after
    // inflation.
    View root = inflater.inflate(R.layout.fragment_favorite_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: the root is a ConstraintLayout containing both ids; otherwise the cast or the
   * lookup fails.
   */
  public static FragmentFavoritePageBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.favoriteRecyclerView;
      RecyclerView favoriteRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshFavorites;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentFavoritePageBinding((ConstraintLayout) rootView, favoriteRecyclerView,
          swipeRefresh);
    }
    // If both views are missing, only favoriteRecyclerView is reported, because it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
