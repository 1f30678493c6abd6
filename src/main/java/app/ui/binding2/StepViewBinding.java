/*
 * Holds typed references to two guidelines, a LinearLayout and two plain views that the step_view
 * layout places under a parent. inflateInto adds the layout directly into the given parent and
 * binds against that parent. bind checks the five ids in a fixed order and throws
 * NullPointerException with the resource name of the first absent one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

public final class StepViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LinearLayout stepItemsContainer;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * The stepItemViews view is stored as stepItemsContainer. The two Guideline parameters and the
   * two View parameters could be swapped in bind's call without a compile error.
   */
  private StepViewBinding(@NonNull View rootView, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull LinearLayout stepItemViews, @NonNull View view2,
      @NonNull View view3) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.stepItemsContainer = stepItemViews;
    this.view2 = view2;
    this.view3 = view3;
  }

  // The layout is inflated into the parent, which then serves as the root.
  @NonNull
  public static StepViewBinding inflateInto(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs despite @NonNull, so a null parent fails with the message "parent" before
    // inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root this inflate call attaches the views to parent, so bind has to search
    // parent.
    inflater.inflate(R.layout.step_view, parent);
    return bind(parent);
  }

  @NonNull
  public static StepViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The ids guideline_end_step and guideline_start_step back the guidelineEnd and
      // guidelineStart fields.
      id = R.id.guideline_end_step;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start_step;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.stepItemViews;
      LinearLayout stepItemViews = ViewBindings.findChildViewById(rootView, id);
      if (stepItemViews == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      return new StepViewBinding(rootView, guidelineEnd, guidelineStart, stepItemViews, view2,
          view3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
