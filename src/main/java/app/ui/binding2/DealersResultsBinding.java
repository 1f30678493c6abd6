/*
 * Binds the dealers results screen: a ConstraintLayout root containing an included sort toggle, a
 * results list and a swipe-to-refresh container. bind resolves each of these beneath the root,
 * wrapping the included toggle in its own SortToggleBinding so its children are reached through
 * dealersTop, and throws naming the first missing id. inflate creates the layout without attaching
 * it, optionally adds it to a parent, and binds it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.uicomponents.utils.MBDRecyclerView;

/**
 * View binding implementation class for fragment_dealers_results.xml fragment layout
 */
public final class DealersResultsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Root layout of fragment_dealers_results.xml, same view as the root view
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Generated view binding field (see fragment_dealers_results.xml file)
   */
  @NonNull
  public final SortToggleBinding dealersTop;

  /**
   * Generated view binding field (see fragment_dealers_results.xml file)
   */
  @NonNull
  public final MBDRecyclerView resultsList;

  /**
   * Generated view binding field (see fragment_dealers_results.xml file)
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private DealersResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull SortToggleBinding dealersTop,
      @NonNull MBDRecyclerView resultsList, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.dealersTop = dealersTop;
    this.resultsList = resultsList;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealersResultsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The root is cast before the lookups, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing child is reported.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      id = R.id.dealersTopCL;
      // Fetched as a plain View because it only serves as the root handed to
      // SortToggleBinding.bind; the null check must come before that call.
      View dealersTop = ViewBindings.findChildViewById(rootView, id);
      if (dealersTop == null) {
        break missingId;
      }
      // Binding the include here means anything SortToggleBinding.bind throws leaves this bind
      // before the list and refresh lookups run.
      SortToggleBinding binding_dealersTop = SortToggleBinding.bind(dealersTop);

      id = R.id.rvDealersResults;
      MBDRecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      id = R.id.swipeRefreshDealersResults;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // rootView is cast a second time here; it is the same object as rootLayout.
      return new DealersResultsBinding((ConstraintLayout) rootView, rootLayout, binding_dealersTop,
          resultsList, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DealersResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a given parent only supplies layout parameters; attachment happens
    // below only when requested.
    View root = inflater.inflate(R.layout.fragment_dealers_results, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
