/*
 * Binds filters_badge_layout, whose FrameLayout root holds a counter text and a filter image. bind
 * finds both by id, in order, and exposes the root twice, as getRoot() and as container. The
 * one-argument inflate builds a detached instance with no parent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mbdiffusion.machineryzone.R;

import androidx.viewbinding.ViewBindings;

public final class FiltersBadgeLayoutBinding {
  private final FrameLayout rootView;

  public final TextView badgeCounter;

  public final ImageView filterImage;

  /**
   * The root FrameLayout itself, not a separate child, so it is the same object getRoot() returns.
   */
  public final FrameLayout container;

  private FiltersBadgeLayoutBinding(FrameLayout rootView, TextView badgeCounter,
      ImageView filterImage, FrameLayout container) {
    this.rootView = rootView;
    this.badgeCounter = badgeCounter;
    this.filterImage = filterImage;
    this.container = container;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FiltersBadgeLayoutBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToParent false skips addView, so no parent is needed; the view gets
    // no parent layout parameters.
    return inflate(inflater, null, false);
  }

  public static FiltersBadgeLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filters_badge_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only badgeCounter and filterImage are searched; the root must be a FrameLayout or the cast
   * throws ClassCastException.
   */
  public static FiltersBadgeLayoutBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.badgeCounter;
      TextView badgeCounter = ViewBindings.findChildViewById(rootView, id);
      if (badgeCounter == null) {
        break missingId;
      }

      id = R.id.filterImage;
      ImageView filterImage = ViewBindings.findChildViewById(rootView, id);
      if (filterImage == null) {
        break missingId;
      }

      // Cast instead of looked up, because the searches cover only views beneath rootView.
      FrameLayout container = (FrameLayout) rootView;

      return new FiltersBadgeLayoutBinding((FrameLayout) rootView, badgeCounter, filterImage,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
