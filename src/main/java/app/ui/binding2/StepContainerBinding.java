/*
 * Binds a step screen whose ConstraintLayout root holds a single FrameLayout found by the
 * stepChildContainer ID. bind reuses the root as contentLayout and then looks up that frame,
 * throwing with its ID if it is missing.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.machineryzone.R;

import androidx.viewbinding.ViewBindings;

public final class StepContainerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * contentLayout and getRoot refer to the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout stepChildContainer;

  private StepContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout stepChildContainer) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.stepChildContainer = stepChildContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // even if the container is present.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.stepChildContainer;
      FrameLayout stepChildContainer = ViewBindings.findChildViewById(rootView, id);
      // A null here means the container is not below the root, and the exception below names
      // stepChildContainer.
      if (stepChildContainer == null) {
        break missingId;
      }

      return new StepContainerBinding((ConstraintLayout) rootView, contentLayout,
          stepChildContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
