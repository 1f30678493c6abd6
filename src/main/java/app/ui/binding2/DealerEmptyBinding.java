/*
 * Binds the fragment_dealer_empty layout to two guidelines, an ImageView and a TextView found by
 * id, and exposes the ConstraintLayout root twice, as getRoot() and as container. inflate creates
 * the layout detached, optionally adds it to the parent, and then calls bind. bind throws
 * NullPointerException with the resource name of the first id it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

public final class DealerEmptyBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView once bound, so layout changes made through container also
   * apply to what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline dealerEmptyGuidelineEnd;

  @NonNull
  public final Guideline dealerEmptyGuidelineStart;

  @NonNull
  public final ImageView imageClick;

  @NonNull
  public final TextView textClick;

  /**
   * The parameter order, with both guidelines ahead of container, differs from the field order.
   * bind passes its arguments in this order, and the two Guideline parameters can be swapped
   * without a compile error.
   */
  private DealerEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline dealerEmptyGuidelineEnd, @NonNull Guideline dealerEmptyGuidelineStart,
      @NonNull ConstraintLayout container, @NonNull ImageView imageClick,
      @NonNull TextView textClick) {
    this.rootView = rootView;
    this.container = container;
    this.dealerEmptyGuidelineEnd = dealerEmptyGuidelineEnd;
    this.dealerEmptyGuidelineStart = dealerEmptyGuidelineStart;
    this.imageClick = imageClick;
    this.textClick = textClick;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealerEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_dealer_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealerEmptyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dealerEmptyGuidelineEnd;
      Guideline dealerEmptyGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (dealerEmptyGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.dealerEmptyGuidelineStart;
      Guideline dealerEmptyGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (dealerEmptyGuidelineStart == null) {
        break missingId;
      }

      // The root layout is also exposed as the container.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The cast above runs before these lookups, so a root that is not a ConstraintLayout fails
      // with ClassCastException even when imageClick and textClick are absent.
      id = R.id.imageClick;
      ImageView imageClick = ViewBindings.findChildViewById(rootView, id);
      if (imageClick == null) {
        break missingId;
      }

      id = R.id.textClick;
      TextView textClick = ViewBindings.findChildViewById(rootView, id);
      if (textClick == null) {
        break missingId;
      }

      return new DealerEmptyBinding((ConstraintLayout) rootView, dealerEmptyGuidelineEnd,
          dealerEmptyGuidelineStart, container, imageClick, textClick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
