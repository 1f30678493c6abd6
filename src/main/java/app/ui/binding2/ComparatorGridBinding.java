/*
 * Binds a comparator grid made of ad and spec rows inside horizontal and vertical scroll views.
 * Unlike the other bindings, the root here is a plain View, not a typed layout. inflate places the
 * layout's content straight into the caller's parent and then binds that parent, so getRoot
 * returns the parent passed in. All five children are required and are checked in declaration
 * order.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.mbd.frontend.views.HScroll;
import eu.fenrifen.mbd.frontend.views.VScroll;

import androidx.viewbinding.ViewBindings;

public final class ComparatorGridBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout adComparatorLayout;

  @NonNull
  public final HScroll adComparatorScrollView;

  @NonNull
  public final LinearLayout specsComparatorLayout;

  @NonNull
  public final HScroll specsHorizontalScrollView;

  @NonNull
  public final VScroll specsVerticalScrollView;

  /**
   * Two LinearLayout and two HScroll arguments share types, so their order here must match the
   * call in bind; swapping them would compile silently.
   */
  private ComparatorGridBinding(@NonNull View rootView,
      @NonNull LinearLayout adComparatorLayout, @NonNull HScroll adComparatorScrollView,
      @NonNull LinearLayout specsComparatorLayout, @NonNull HScroll specsHorizontalScrollView,
      @NonNull VScroll specsVerticalScrollView) {
    this.rootView = rootView;
    this.adComparatorLayout = adComparatorLayout;
    this.adComparatorScrollView = adComparatorScrollView;
    this.specsComparatorLayout = specsComparatorLayout;
    this.specsHorizontalScrollView = specsHorizontalScrollView;
    this.specsVerticalScrollView = specsVerticalScrollView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComparatorGridBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, control leaves the block with id still set to the failing ID, and
    // the code below turns it into the exception text.
    missingId: {
      // Field names differ from the IDs (adComparatorLayout comes from
      // ad_comparator_linear_layout), so searching the layout by field name will not find these
      // views.
      id = R.id.ad_comparator_linear_layout;
      LinearLayout adComparatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (adComparatorLayout == null) {
        break missingId;
      }

      id = R.id.ad_comparator_scroll_view;
      HScroll adComparatorScrollView = ViewBindings.findChildViewById(rootView, id);
      if (adComparatorScrollView == null) {
        break missingId;
      }

      id = R.id.specs_comparator;
      LinearLayout specsComparatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (specsComparatorLayout == null) {
        break missingId;
      }

      id = R.id.specs_comparator_scroll_view_horizontal;
      HScroll specsHorizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (specsHorizontalScrollView == null) {
        break missingId;
      }

      // The vertical scroller is looked up last, so if it and an earlier view are both absent,
      // only the earlier one is reported.
      id = R.id.specs_comparator_scroll_view_vertical;
      VScroll specsVerticalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (specsVerticalScrollView == null) {
        break missingId;
      }

      return new ComparatorGridBinding(rootView, adComparatorLayout, adComparatorScrollView,
          specsComparatorLayout, specsHorizontalScrollView, specsVerticalScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ComparatorGridBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required rather than optional because it becomes the binding's root; without
    // it there would be nothing to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so the lookups that follow
    // search the parent's whole subtree, including any views it held before.
    inflater.inflate(R.layout.comparator_grid_view, parent);
    return bind(parent);
  }
}
