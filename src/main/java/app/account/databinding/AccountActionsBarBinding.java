/*
 * Looks up the actions bar's views inside an inflated account_actions_bar layout and holds them as
 * fields, two of them as nested bindings of the included button layouts. inflate creates the
 * layout and hands it to bind. bind checks each required view in turn and either returns a
 * complete binding or throws.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binding for account_actions_bar.xml: result summary, select-all, sort and filter buttons above my ads.
 */
public final class AccountActionsBarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final ImageView selectAllButton;

  @NonNull
  public final AccountActionButtonBinding selectionButton;

  @NonNull
  public final AccountFilterButtonBinding filterButton;

  private AccountActionsBarBinding(@NonNull LinearLayout rootView, @NonNull TextView summaryText, @NonNull ImageView selectAllButton, @NonNull AccountActionButtonBinding selectionButton, @NonNull AccountFilterButtonBinding filterButton) {
    this.rootView = rootView;
    this.summaryText = summaryText;
    this.selectAllButton = selectAllButton;
    this.selectionButton = selectionButton;
    this.filterButton = filterButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActionsBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountActionsBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since it is used without a check; with
    // false, parent only lends its layout params.
    View root = inflater.inflate(R.layout.account_actions_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountActionsBarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    // Lookups run in field order and stop at the first gap, so if both summaryText and
    // selectAllButton are absent the message names only summaryText, given as its full resource
    // name in package:id/name form.
    missingId: {
      id = R.id.summaryText;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }
      id = R.id.selectAllButton;
      ImageView selectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }
      id = R.id.selectionButton;
      View selectionButtonView = ViewBindings.findChildViewById(rootView, id);
      if (selectionButtonView == null) {
        break missingId;
      }
      // The view with id selectionButton must itself be an ImageView, since the nested bind casts
      // it.
      AccountActionButtonBinding selectionButton = AccountActionButtonBinding.bind(selectionButtonView);
      id = R.id.filterButton;
      View filterButtonView = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonView == null) {
        break missingId;
      }
      // The nested bind runs its own lookup: if filterCount is absent under filterButton, that
      // NullPointerException, naming filterCount, comes out of this call.
      AccountFilterButtonBinding filterButton = AccountFilterButtonBinding.bind(filterButtonView);
      return new AccountActionsBarBinding((LinearLayout) rootView, summaryText, selectAllButton, selectionButton, filterButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
