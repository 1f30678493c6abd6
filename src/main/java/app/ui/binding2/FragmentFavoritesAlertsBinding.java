/*
 * Binds fragment_favorites_alerts, a ConstraintLayout with a TabLayout and a view pager. inflate
 * creates the tree and bind resolves the tab and pager ids in that order. bind returns a binding
 * or throws NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.uicomponents.utils.MBDViewPager;
import androidx.viewbinding.ViewBindings;

public final class FragmentFavoritesAlertsBinding {
  private final ConstraintLayout rootView;

  /**
   * Found under the tabLayoutFavorites id.
   */
  public final TabLayout tabLayout;

  /**
   * Found under the vpFavorite id; the field name differs from it.
   */
  public final MBDViewPager viewPager;

  private FragmentFavoritesAlertsBinding(ConstraintLayout rootView,
      TabLayout tabLayout, MBDViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentFavoritesAlertsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_favorites_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view of another class under either id throws ClassCastException on assignment, not the
   * missing-view exception.
   */
  public static FragmentFavoritesAlertsBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tabLayoutFavorites;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vpFavorite;
      MBDViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentFavoritesAlertsBinding((ConstraintLayout) rootView, tabLayout, viewPager);
    }
    // With both ids absent, the message names tabLayoutFavorites, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
