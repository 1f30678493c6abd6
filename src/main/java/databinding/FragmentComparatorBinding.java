/*
 * Holds the views of fragment_comparator, looked up once in the private constructor with
 * findViewById on the root. It implements no ViewBinding interface and has no bind method, so
 * inflate is the only way to get one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.mbd.components.comparator.hidecommonspecs.MBDHideCommonSpecsComponent;
import eu.fenrifen.mbd.frontend.controllers.comparator.ComparatorGridView;
import eu.fenrifen.uicomponents.failedstate.MBDFailedStateComponent;

/**
 * Holds typed references to the views of fragment_comparator: the title and count, the "hide
 * common specs" option, the failed state with its retry, the empty text and the comparison grid.
 */
public final class FragmentComparatorBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull public final TextView titleView;
  @NonNull public final TextView countView;
  @NonNull public final MBDHideCommonSpecsComponent mbdHideCommonSpecsComponent;
  /**
   * mbdFailedStateView is kept as a plain View, while retryView is typed as
   * MBDFailedStateComponent; each comes from its own id.
   */
  @NonNull public final View mbdFailedStateView;
  @NonNull public final MBDFailedStateComponent retryView;
  @NonNull public final View emptyView;
  @NonNull public final ComparatorGridView comparatorGridView;

  private FragmentComparatorBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById searches the root and its descendants and returns the first match; the results
    // are stored as returned, with no presence check.
    this.titleView = rootView.findViewById(R.id.titleView);
    this.countView = rootView.findViewById(R.id.countView);
    this.mbdHideCommonSpecsComponent = rootView.findViewById(R.id.mbdHideCommonSpecsComponent);
    this.mbdFailedStateView = rootView.findViewById(R.id.mbdFailedStateView);
    this.retryView = rootView.findViewById(R.id.retryView);
    this.emptyView = rootView.findViewById(R.id.emptyView);
    this.comparatorGridView = rootView.findViewById(R.id.comparatorGridView);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout params; addView follows only
    // when requested.
    View root = inflater.inflate(R.layout.fragment_comparator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the layout's root to be a LinearLayout, otherwise ClassCastException is
    // thrown.
    return new FragmentComparatorBinding((LinearLayout) root);
  }
}
