/*
 * Binds the fragment_account tree: a LinearLayout root with two included sections wrapped in their
 * own bindings, a LinearLayout, a TabLayout, a ViewPager, a renew button and an
 * MBDMyAdActionsBarComponent. inflate creates the views and hands them to bind, which walks seven
 * ids in a fixed order. For the two included sections, bind first finds the container view and
 * then builds the nested binding from it. The nested bindings become fields, so their inner views
 * are reached through userHeader and actionsBar rather than directly.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.mbdiffusion.machineryzone.R;
import eu.fenrifen.account.myadactionsbar.MBDMyAdActionsBarComponent;

/**
 * Binding for fragment_account.xml: the account screen with my ads by type.
 */
public final class FragmentAccountBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding for the header section, not a view; it is built from the view found
   * under R.id.userHeader.
   */
  @NonNull
  public final AccountUserHeaderBinding userHeader;

  @NonNull
  public final LinearLayout tabsContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AccountActionsBarBinding actionsBar;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final Button renewButton;

  @NonNull
  public final MBDMyAdActionsBarComponent selectionBar;

  private FragmentAccountBinding(@NonNull LinearLayout rootView, @NonNull AccountUserHeaderBinding userHeader, @NonNull LinearLayout tabsContainer, @NonNull TabLayout tabLayout, @NonNull AccountActionsBarBinding actionsBar, @NonNull ViewPager viewPager, @NonNull Button renewButton, @NonNull MBDMyAdActionsBarComponent selectionBar) {
    this.rootView = rootView;
    this.userHeader = userHeader;
    this.tabsContainer = tabsContainer;
    this.tabLayout = tabLayout;
    this.actionsBar = actionsBar;
    this.viewPager = viewPager;
    this.renewButton = renewButton;
    this.selectionBar = selectionBar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent false, the view is returned unattached; with true, the addView call
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.userHeader;
      View userHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (userHeaderView == null) {
        break missingId;
      }
      // The nested bind runs as soon as the header view is found, so it completes before
      // tabsContainer or any later id is looked up.
      AccountUserHeaderBinding userHeader = AccountUserHeaderBinding.bind(userHeaderView);
      id = R.id.tabsContainer;
      LinearLayout tabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabsContainer == null) {
        break missingId;
      }
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.actionsBar;
      View actionsBarView = ViewBindings.findChildViewById(rootView, id);
      if (actionsBarView == null) {
        break missingId;
      }
      // Follows the same pattern as the header: the actions bar view must exist, and then its own
      // binding is built from it and stored instead of the raw view.
      AccountActionsBarBinding actionsBar = AccountActionsBarBinding.bind(actionsBarView);
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      id = R.id.renewButton;
      Button renewButton = ViewBindings.findChildViewById(rootView, id);
      if (renewButton == null) {
        break missingId;
      }
      id = R.id.selectionBar;
      MBDMyAdActionsBarComponent selectionBar = ViewBindings.findChildViewById(rootView, id);
      if (selectionBar == null) {
        break missingId;
      }
      // Casting the root to LinearLayout happens only here, after all seven lookups succeeded.
      return new FragmentAccountBinding((LinearLayout) rootView, userHeader, tabsContainer, tabLayout, actionsBar, viewPager, renewButton, selectionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
