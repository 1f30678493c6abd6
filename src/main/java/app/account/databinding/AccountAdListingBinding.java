/*
 * Collects the views of an inflated account_ad_listing layout into typed fields. bind looks each
 * one up under the FrameLayout root and throws if any is absent, so a returned binding holds all
 * five; inflate creates the layout and passes it to bind.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binding for account_ad_listing.xml: one page of my ads.
 */
public final class AccountAdListingBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final Button actionButton;

  private AccountAdListingBinding(@NonNull FrameLayout rootView, @NonNull TextView summaryText, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView, @NonNull LinearLayout emptyState, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.summaryText = summaryText;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
    this.emptyState = emptyState;
    this.actionButton = actionButton;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountAdListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountAdListingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while leaving attachment to the code below gives the root that parent's
    // layout params without adding it yet.
    View root = inflater.inflate(R.layout.account_ad_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountAdListingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.summaryText;
      // findChildViewById searches below the root rather than the root itself, so a list nested
      // inside swipeRefresh is still found.
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }
      id = R.id.swipeRefresh;
      // The lookup does not check the view's class; a view of another class under this id fails at
      // this assignment with a ClassCastException.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      // The root is cast last, after every child is found, so a root that is not a FrameLayout
      // fails only once all ids are present.
      return new AccountAdListingBinding((FrameLayout) rootView, summaryText, swipeRefresh, recyclerView, emptyState, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resource name of the first missing id, such as
    // package:id/emptyState when the three views before it were found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
