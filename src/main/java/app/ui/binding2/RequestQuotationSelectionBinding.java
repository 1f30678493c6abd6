/*
 * Binds request_quotation_selection: inflate inflates without attaching, adds the view to parent
 * when asked, and builds the binding over the new root. The constructor finds the recycler view
 * and the failed-state view once by findViewById.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.uicomponents.failedstate.MBDFailedStateComponent;

/**
 * Holds typed references to the views of request_quotation_selection: the carriers list and the
 * failed state with its retry icon.
 */
public final class RequestQuotationSelectionBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MBDFailedStateComponent errorView;

  /**
   * Both views are looked up once here, under the FrameLayout root.
   */
  private RequestQuotationSelectionBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
    this.errorView = rootView.findViewById(R.id.errorView);
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestQuotationSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by inflate itself; addView below does it only when attachToParent is true,
    // which then needs a parent.
    View root = inflater.inflate(R.layout.request_quotation_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root must be a FrameLayout, or the cast throws ClassCastException.
    return new RequestQuotationSelectionBinding((FrameLayout) root);
  }
}
